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

import pl.dravenor.fracht.core.adapter.AbbreviationsTranslationAdapter;
import pl.dravenor.fracht.core.model.AbbverationTranslationGroup;
import pl.dravenor.fracht.core.model.DictionaryAbbreviationsXMLData;

/**
 * Dictionary page of abbreviations: one group per language; an abbreviation picked in one
 * language shows, with its meaning, in every group's header in that group's language.
 */
public class DictionaryAbbreviationsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DictionaryAbbreviationsXMLData data = new DictionaryAbbreviationsXMLData(getResources());
        List<AbbverationTranslationGroup> groups = new ArrayList<>();
        for (DictionaryAbbreviationsXMLData.TranslationEnum language : DictionaryAbbreviationsXMLData.TranslationEnum.values())
            groups.add(new AbbverationTranslationGroup(language, data.getItems(language)));

        AbbreviationsTranslationAdapter adapter = new AbbreviationsTranslationAdapter(groups);
        // All languages list the abbreviations in the same order, so the index finds the translations.
        adapter.setOnSelectPhrase((language, abbreviation) -> {
            int index = data.getItems(language).indexOf(abbreviation);
            for (AbbverationTranslationGroup group : groups) {
                group.setTitle(group.getItems().get(index).getAbbreviations());
                group.setDescription(group.getItems().get(index).getValue());
            }
        });

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
