/*
 * Opens the transport dictionary screen from the main activity's drawer under Robolectric and
 * checks its two tabbed lists of expandable language groups. open reaches the screen and returns
 * its fragment, page finds the list of the child page of a given fragment type, click scrolls a
 * row into view before tapping it, and header reads a view from a laid-out row. In both tests a
 * group is opened and one of its entries is picked. The list then folds back to one header per
 * language, each showing the picked entry in its own language.
 */
package pl.dravenor.fracht.core.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.worldtimezoneconverter.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class DictionaryFragmentTest {

    private static DictionaryFragment open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen finishes setting up its header 200 ms after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(14, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The title check confirms that the drawer item opened this screen before the fragment is
        // looked up by tag.
        assertEquals("Transport dictionary", activity.getSupportActionBar().getTitle());
        return (DictionaryFragment) activity.getSupportFragmentManager().findFragmentByTag(DictionaryFragment.TAG);
    }

    /**
     * The page fragments live in the dictionary's child fragment manager, and each page's root
     * view is itself the RecyclerView; a missing page fails with the type named instead of a null.
     */
    private static RecyclerView page(DictionaryFragment dictionary, Class<? extends Fragment> type) {
        for (Fragment page : dictionary.getChildFragmentManager().getFragments())
            if (type.isInstance(page))
                return (RecyclerView) page.getView();
        throw new AssertionError(type + " not shown");
    }

    private static void click(RecyclerView list, int position) {
        // Scrolling and idling first lays the row out, since findViewHolderForAdapterPosition
        // returns null for a position with no bound holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView header(RecyclerView list, int position, int id) {
        // Works only for positions that are laid out; otherwise the holder lookup is null and this
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void aPhrasePickedInGermanShowsInEveryLanguage() {
        DictionaryFragment dictionary = open();
        assertEquals("Phrases", dictionary.tabLayout.getTabAt(0).getText());
        RecyclerView list = page(dictionary, DictionaryPhrasesFragment.class);
        String[] hints = {"Please select", "Bitte auswählen", "Veuillez sélectionner", "Por favor seleccione"};
        // Four headers, one per language, in the order English, German, French, Spanish as the
        // hints show; none has a phrase yet.
        for (int i = 0; i < 4; i++) {
            assertEquals(hints[i], header(list, i, R.id.dictionary_group_phrase).getHint());
            assertEquals("", header(list, i, R.id.dictionary_group_phrase).getText().toString());
        }

        click(list, 1);
        // Opening the German header at position 1 adds its 6 entries below the 4 headers: 4 + 6 =
        // 10 rows.
        assertEquals(4 + 6, list.getAdapter().getItemCount());
        // Position 3 is the second entry under the German header.
        click(list, 3);
        // The German group has closed and each header shows the phrase in its language.
        assertEquals(4, list.getAdapter().getItemCount());
        String[] phrases = {"Consignment note", "Frachtbrief", "Lettre de voiture", "Carta de porte"};
        for (int i = 0; i < 4; i++)
            assertEquals(phrases[i], header(list, i, R.id.dictionary_group_phrase).getText().toString());
        // A rotation of 0 on the German header's arrow goes with its closed state.
        assertEquals(0f, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dictionary_group_arrow).getRotation(), 0f);
    }

    @Test
    public void anAbbreviationPickedInFrenchShowsWithItsMeaningInEveryLanguage() {
        DictionaryFragment dictionary = open();
        dictionary.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dictionary.viewPager.getCurrentItem());
        RecyclerView list = page(dictionary, DictionaryAbbreviationsFragment.class);

        // Position 2 is the French header, and 2 + 7 = 9 is the seventh entry below it; the
        // assertions show that picking it folds the list back to 4 headers with the VAT entry.
        click(list, 2);
        click(list, 2 + 7);
        assertEquals(4, list.getAdapter().getItemCount());
        String[][] expected = {{"VAT", "Value added tax"}, {"MwSt.", "Mehrwertsteuer"},
                {"TVA", "Taxe sur la valeur ajoutée"}, {"IVA", "Impuesto sobre el valor añadido"}};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], header(list, i, R.id.dictionary_group_abbreviation).getText().toString());
            assertEquals(expected[i][1], header(list, i, R.id.dictionary_group_phrase).getText().toString());
        }
    }
}
