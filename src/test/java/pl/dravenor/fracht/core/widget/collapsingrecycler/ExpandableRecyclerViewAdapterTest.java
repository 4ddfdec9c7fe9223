package pl.dravenor.fracht.core.widget.collapsingrecycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.adapter.TranslationAdapter;
import pl.dravenor.fracht.core.model.DictionaryGeneralXMLData.ParcelableString;
import pl.dravenor.fracht.core.model.DictionaryGeneralXMLData.TranslationEnum;
import pl.dravenor.fracht.core.model.TranslationGroup;

@RunWith(RobolectricTestRunner.class)
public class ExpandableRecyclerViewAdapterTest {

    private static TranslationGroup group(TranslationEnum language, String... phrases) {
        List<ParcelableString> items = new ArrayList<>();
        for (String phrase : phrases)
            items.add(new ParcelableString(phrase));
        return new TranslationGroup(language, items);
    }

    private static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void flatPositionsFollowExpandingAndCollapsingGroups() {
        List<TranslationGroup> groups = Arrays.asList(group(TranslationEnum.EN, "a", "b", "c"),
                group(TranslationEnum.DE, "d", "e"), group(TranslationEnum.FR), group(TranslationEnum.SP, "f"));
        TranslationAdapter adapter = new TranslationAdapter(groups);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, adapter.getItemCount());

        // The empty French group does not open.
        click(list, 2);
        assertEquals(4, adapter.getItemCount());

        click(list, 1);
        assertEquals(6, adapter.getItemCount());
        assertEquals("e", ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.dictionary_phrase_text)).getText().toString());
        assertEquals(adapter.getItemViewType(1), adapter.getItemViewType(4));

        // Opening English above moves German's rows down; a German row still closes German.
        click(list, 0);
        assertEquals(9, adapter.getItemCount());
        assertEquals("e", ((TextView) list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.dictionary_phrase_text)).getText().toString());
        click(list, 6);
        assertEquals(7, adapter.getItemCount());
        assertTrue(adapter.isGroupExpanded(groups.get(0)));
        assertFalse(adapter.isGroupExpanded(groups.get(1)));
        assertEquals("e", groups.get(1).getTitle());

        // A tap on a child position toggles its group: English closes from its last row.
        assertFalse(adapter.onGroupClick(3));
        assertEquals(4, adapter.getItemCount());
    }
}
