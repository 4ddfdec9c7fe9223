/*
 * Holds one language's abbreviations as an expandable group, together with the header text picked
 * from them. callClickedChild copies a child's abbreviation into the title and its meaning into
 * the description. Each setter stores its value and pushes it to its listener only while the
 * stored holder is still bound at the group's flat position. storeHolder and setFlatPosition
 * supply that check's inputs, so a holder must be stored before a listener is set.
 */
package pl.dravenor.fracht.core.model;

import java.util.List;

import pl.dravenor.fracht.core.util.Actions;
import pl.dravenor.fracht.core.viewholder.TranslationGroupViewHolder;
import pl.dravenor.fracht.core.widget.collapsingrecycler.ExpandableGroup;

/**
 * The abbreviations of one language; the title and description are the abbreviation chosen last
 * and its meaning, shown in the group's header.
 */
public class AbbverationTranslationGroup extends ExpandableGroup<DictionaryAbbreviationsXMLData.AbbreviationsParcelableString> {

    private final DictionaryAbbreviationsXMLData.TranslationEnum language;
    private String title;
    private String description;
    /**
     * Read by both setters once a listener is set; getAdapterPosition gives NO_POSITION (-1) for a
     * holder that is no longer bound, which never matches a position of 0 or more.
     */
    private TranslationGroupViewHolder holder;
    /**
     * Index of the group's header in the adapter's flat list of headers and children; it stays 0
     * until setFlatPosition is called.
     */
    private int flatPosition;
    private Actions.ActionParameter<String> onChangeAbbverationTitleListener;
    private Actions.ActionParameter<String> onChangeAbbverationDescriptionListener;

    public AbbverationTranslationGroup(DictionaryAbbreviationsXMLData.TranslationEnum language, List<DictionaryAbbreviationsXMLData.AbbreviationsParcelableString> items) {
        super(items);
        this.language = language;
    }

    public DictionaryAbbreviationsXMLData.TranslationEnum getLanguage() {
        return language;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // Only while the stored holder still shows this group: a recycled one may show another.
        if (onChangeAbbverationTitleListener != null && holder.getAdapterPosition() == flatPosition)
            onChangeAbbverationTitleListener.doIt(title);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        // Same guard as in setTitle, applied to the meaning.
        if (onChangeAbbverationDescriptionListener != null && holder.getAdapterPosition() == flatPosition)
            onChangeAbbverationDescriptionListener.doIt(description);
    }

    /**
     * The clicked child becomes the title and its meaning the description.
     */
    public void callClickedChild(int childIndex) {
        // childIndex must be a valid index into getItems(); the title is set first, so its
        // listener fires before the description's.
        setTitle(getItems().get(childIndex).getAbbreviations());
        setDescription(getItems().get(childIndex).getValue());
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

    public void setOnChangeAbbverationTitleListener(Actions.ActionParameter<String> onChangeAbbverationTitleListener) {
        this.onChangeAbbverationTitleListener = onChangeAbbverationTitleListener;
    }

    public void setOnChangeAbbverationDescriptionListener(Actions.ActionParameter<String> onChangeAbbverationDescriptionListener) {
        this.onChangeAbbverationDescriptionListener = onChangeAbbverationDescriptionListener;
    }
}
