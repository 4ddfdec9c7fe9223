/*
 * Shows general dictionary translations as expandable groups, with one header per language and one
 * phrase per child row. Binding a header stores that holder and the flat position on the
 * TranslationGroup, and subscribes the header to the group's title changes. Tapping a child always
 * notifies the group. Only while the group is expanded does the tap also close it, through the
 * base adapter and the stored holder, and pass the language and the chosen ParcelableString to
 * OnSelectPhrase.
 */
package pl.dravenor.fracht.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.model.DictionaryGeneralXMLData;
import pl.dravenor.fracht.core.model.TranslationGroup;
import pl.dravenor.fracht.core.viewholder.TranslationChildViewHolder;
import pl.dravenor.fracht.core.viewholder.TranslationGroupViewHolder;
import pl.dravenor.fracht.core.widget.collapsingrecycler.ExpandableRecyclerViewAdapter;

public class TranslationAdapter extends ExpandableRecyclerViewAdapter<TranslationGroup, TranslationGroupViewHolder, TranslationChildViewHolder> {

    /**
     * Optional receiver of the chosen phrase; when it is null, a tap still collapses the group
     * without reporting anything.
     */
    private OnSelectPhrase onSelectPhrase;

    public TranslationAdapter(List<TranslationGroup> groups) {
        super(groups);
    }

    @Override
    public TranslationGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.listitem_dictionary_group, parent, false);
        return new TranslationGroupViewHolder(view);
    }

    @Override
    public TranslationChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Child rows use the phrase layout, inflated without attaching because the recycler view
        // adds the row itself.
        View view = inflater.inflate(R.layout.listitem_dictionary_phrase, parent, false);
        return new TranslationChildViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(TranslationChildViewHolder holder, int flatPosition, TranslationGroup group, int childIndex) {
        // Only the phrase value is shown, read from the item at childIndex, which must lie within
        // the group's list.
        holder.setPhrase(group.getItems().get(childIndex).getValue());
        holder.setOnClickItem(() -> {
            // The group is notified before the expansion check, so it sees every tap on a child
            // row.
            group.callClickedChild(childIndex);
            if (isGroupExpanded(group)) {
                // onGroupClick changes the base adapter's expanded state for this flat position.
                // The stored holder then collapses the header view, and this step is skipped if no
                // header has been bound.
                onGroupClick(flatPosition);
                if (group.getHolder() != null)
                    group.getHolder().collapse();
                if (onSelectPhrase != null)
                    onSelectPhrase.onSelect(group.getLanguage(), group.getItems().get(childIndex));
            }
        });
    }

    @Override
    public void onBindGroupViewHolder(TranslationGroupViewHolder holder, int flatPosition, TranslationGroup group) {
        // Groups without items are neither clickable nor shown with an arrow, so they cannot open
        // onto an empty list.
        holder.setClickable(group.getItems().size() > 0);
        holder.getArrow().setVisibility(group.getItems().size() > 0 ? View.VISIBLE : View.GONE);
        // Storing the holder lets a later child tap collapse this header.
        group.storeHolder(holder);
        holder.setFlag(group.getLanguage());
        holder.setExpanded(group.isExpanded());
        // The title listener writes into this holder, so the header's phrase follows later title
        // changes from the group.
        group.setOnChangeTitleListener(title -> holder.setPhrase(title));
        holder.setPhrase(group.getTitle());
        // Recorded on every bind, so the group keeps the flat position it was last shown at.
        group.setFlatPosition(flatPosition);
        // The hint depends on the group's language; DE, FR and SP get their own text, and every
        // other language gets the English one.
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
    }


    public void setOnSelectPhrase(OnSelectPhrase onSelectPhrase) {
        this.onSelectPhrase = onSelectPhrase;
    }

    public interface OnSelectPhrase {
        void onSelect(DictionaryGeneralXMLData.TranslationEnum language, DictionaryGeneralXMLData.ParcelableString phrase);
    }
}
