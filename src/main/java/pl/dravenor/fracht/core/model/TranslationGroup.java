package pl.dravenor.fracht.core.model;

import java.util.List;

import pl.dravenor.fracht.core.util.Actions;
import pl.dravenor.fracht.core.viewholder.TranslationGroupViewHolder;
import pl.dravenor.fracht.core.widget.collapsingrecycler.ExpandableGroup;

/**
 * The phrases of one language; the title is the phrase chosen last, shown in the group's header.
 */
public class TranslationGroup extends ExpandableGroup<DictionaryGeneralXMLData.ParcelableString> {

    private final DictionaryGeneralXMLData.TranslationEnum language;
    private String title;
    private TranslationGroupViewHolder holder;
    private int flatPosition;
    private Actions.ActionParameter<String> onChangeTitleListener;

    public TranslationGroup(DictionaryGeneralXMLData.TranslationEnum language, List<DictionaryGeneralXMLData.ParcelableString> items) {
        super(items);
        this.language = language;
    }

    public DictionaryGeneralXMLData.TranslationEnum getLanguage() {
        return language;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // Only while the stored holder still shows this group: a recycled one may show another.
        if (onChangeTitleListener != null && holder.getAdapterPosition() == flatPosition)
            onChangeTitleListener.doIt(title);
    }

    /**
     * The clicked child becomes the title.
     */
    public void callClickedChild(int childIndex) {
        setTitle(getItems().get(childIndex).getValue());
    }

    public void storeHolder(TranslationGroupViewHolder holder) {
        this.holder = holder;
    }

    public TranslationGroupViewHolder getHolder() {
        return holder;
    }

    public void setFlatPosition(int flatPosition) {
        this.flatPosition = flatPosition;
    }

    public void setOnChangeTitleListener(Actions.ActionParameter<String> onChangeTitleListener) {
        this.onChangeTitleListener = onChangeTitleListener;
    }
}
