package pl.dravenor.fracht.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pl.dravenor.fracht.core.adapter.TranslationAdapter;
import pl.dravenor.fracht.core.model.DictionaryGeneralXMLData;
import pl.dravenor.fracht.core.model.TranslationGroup;

/**
 * Dictionary page of phrases: one group per language; a phrase picked in one language shows in
 * every group's header in that group's language.
 */
public class DictionaryPhrasesFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DictionaryGeneralXMLData data = new DictionaryGeneralXMLData(getResources());
        List<TranslationGroup> groups = new ArrayList<>();
        for (DictionaryGeneralXMLData.TranslationEnum language : DictionaryGeneralXMLData.TranslationEnum.values())
            groups.add(new TranslationGroup(language, data.getItems(language)));

        TranslationAdapter adapter = new TranslationAdapter(groups);
        // All languages list the phrases in the same order, so the index finds the translations.
        adapter.setOnSelectPhrase((language, phrase) -> {
            int index = data.getItems(language).indexOf(phrase);
            for (TranslationGroup group : groups)
                group.setTitle(group.getItems().get(index).getValue());
        });

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
