/*
 * Shows abbreviation translations as an expandable list, with one header row per language group
 * and child rows pairing an abbreviation with its phrase. Binding a header stores that holder and
 * the row's flat position on the group, and subscribes the holder to the group's title and
 * description changes so the header keeps showing what the group reports. A child tap notifies the
 * group first, and only while the group is expanded does it collapse the group and hand the
 * language and chosen item to the OnSelectPhrase listener.
 */
package pl.dravenor.fracht.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.model.AbbverationTranslationGroup;
import pl.dravenor.fracht.core.model.DictionaryAbbreviationsXMLData;
import pl.dravenor.fracht.core.viewholder.TranslationChildViewHolder;
import pl.dravenor.fracht.core.viewholder.TranslationGroupViewHolder;
import pl.dravenor.fracht.core.widget.collapsingrecycler.ExpandableRecyclerViewAdapter;

public class AbbreviationsTranslationAdapter extends ExpandableRecyclerViewAdapter<AbbverationTranslationGroup, TranslationGroupViewHolder, TranslationChildViewHolder> {

    /**
     * Optional receiver of the chosen phrase; while it is null, child taps still collapse the
     * group but report nothing.
     */
    private OnSelectPhrase onSelectPhrase;

    public AbbreviationsTranslationAdapter(List<AbbverationTranslationGroup> groups) {
        super(groups);
    }

    @Override
    public TranslationGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false because the recycler view attaches the row itself.
        View view = inflater.inflate(R.layout.listitem_dictionary_group, parent, false);
        return new TranslationGroupViewHolder(view);
    }

    @Override
    public TranslationChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.listitem_dictionary_phrase, parent, false);
        return new TranslationChildViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(TranslationChildViewHolder holder, int flatPosition, AbbverationTranslationGroup group, int childIndex) {
        // Child rows read the item at childIndex from the group's list, so childIndex must lie
        // within group.getItems().
        holder.setAbbreviation(group.getItems().get(childIndex).getAbbreviations());
        holder.setPhrase(group.getItems().get(childIndex).getValue());
        holder.setOnClickItem(() -> {
            // The group hears about the tap before the expansion check, so it is told even when
            // the group is no longer expanded.
            group.callClickedChild(childIndex);
            if (isGroupExpanded(group)) {
                // onGroupClick toggles the base adapter's state for this flat position, which
                // closes the group here. The stored holder's collapse then updates the header
                // view, and that step is skipped if no header has been bound yet.
                onGroupClick(flatPosition);
                if (group.getHolder() != null)
                    group.getHolder().collapse();
                if (onSelectPhrase != null)
                    onSelectPhrase.onSelect(group.getLanguage(), group.getItems().get(childIndex));
            }
        });
    }

    @Override
    public void onBindGroupViewHolder(TranslationGroupViewHolder holder, int flatPosition, AbbverationTranslationGroup group) {
        // A group with no items cannot be clicked and hides its arrow, so it never opens onto an
        // empty list.
        holder.setClickable(group.getItems().size() > 0);
        holder.getArrow().setVisibility(group.getItems().size() > 0 ? View.VISIBLE : View.GONE);
        // The holder is stored so that later child taps can collapse this header; each bind stores
        // the holder now showing the group.
        group.storeHolder(holder);
        holder.setFlag(group.getLanguage());
        holder.setExpanded(group.isExpanded());
        // These listeners tie the group to this holder, so later title or description changes
        // update this header row.
        group.setOnChangeAbbverationTitleListener(title -> holder.setAbbreviation(title));
        group.setOnChangeAbbverationDescriptionListener(description -> holder.setPhrase(description));
        holder.setAbbreviation(group.getTitle());
        holder.setPhrase(group.getDescription());
        // The hint follows the group's language; any language other than DE, FR and SP gets the
        // English text.
        switch (group.getLanguage()){
            case DE:
                holder.setHint("Bitte auswählen");
                break;
            case FR:
                holder.setHint("Veuillez sélectionner");
                break;
            case SP:
                holder.setHint("Por favor seleccione");
                break;
            default:
                holder.setHint("Please select");
                break;
        }
        // Recorded on every bind, so the group keeps the flat position it was last shown at.
        group.setFlatPosition(flatPosition);
    }


    public void setOnSelectPhrase(OnSelectPhrase onSelectPhrase) {
        this.onSelectPhrase = onSelectPhrase;
    }

    public interface OnSelectPhrase {
        void onSelect(DictionaryAbbreviationsXMLData.TranslationEnum language, DictionaryAbbreviationsXMLData.AbbreviationsParcelableString phrase);
    }
}
