/*
 * Fills a group header of the collapsing list: a flag per language, the abbreviation, the phrase
 * or a hint, and an arrow. GroupViewHolder's click handling calls expand or collapse after a
 * toggle, and setExpanded lets binding code set the same arrow state directly, so a recycled
 * header matches its group.
 */
package pl.dravenor.fracht.core.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.model.DictionaryAbbreviationsXMLData;
import pl.dravenor.fracht.core.model.DictionaryGeneralXMLData;
import pl.dravenor.fracht.core.widget.collapsingrecycler.GroupViewHolder;

/**
 * Header of a language group: flag, chosen abbreviation and phrase (or the hint), and an arrow
 * that points up while the group is expanded.
 */
public class TranslationGroupViewHolder extends GroupViewHolder {

    private final ImageView flag;
    private final TextView abbreviation;
    private final TextView phrase;
    private final ImageView arrow;

    public TranslationGroupViewHolder(View itemView) {
        super(itemView);
        flag = itemView.findViewById(R.id.dictionary_group_flag);
        abbreviation = itemView.findViewById(R.id.dictionary_group_abbreviation);
        phrase = itemView.findViewById(R.id.dictionary_group_phrase);
        arrow = itemView.findViewById(R.id.dictionary_group_arrow);
    }

    public ImageView getArrow() {
        return arrow;
    }

    public void setFlag(DictionaryGeneralXMLData.TranslationEnum language) {
        // DE, FR and SP have their own flags; every other constant falls through to the English
        // flag.
        switch (language) {
            case DE:
                flag.setImageResource(R.drawable.dictionary_flag_de);
                break;
            case FR:
                flag.setImageResource(R.drawable.dictionary_flag_fr);
                break;
            case SP:
                flag.setImageResource(R.drawable.dictionary_flag_sp);
                break;
            default:
                flag.setImageResource(R.drawable.dictionary_flag_en);
                break;
        }
    }

    public void setFlag(DictionaryAbbreviationsXMLData.TranslationEnum language) {
        // Maps by constant name, so the two enums must share names; a name missing from the
        // general enum makes valueOf throw IllegalArgumentException.
        setFlag(DictionaryGeneralXMLData.TranslationEnum.valueOf(language.name()));
    }

    public void setExpanded(boolean expanded) {
        if (expanded)
            expand();
        else
            collapse();
    }

    @Override
    public void expand() {
        // Rotating by 180 degrees turns the arrow upside down; collapse resets it to 0, so
        // repeated calls leave the same state.
        arrow.setRotation(180);
    }

    @Override
    public void collapse() {
        arrow.setRotation(0);
    }

    /**
     * With no phrase the hint shows.
     */
    public void setPhrase(String text) {
        phrase.setText(text);
    }

    /**
     * The abbreviation line is hidden while there is none.
     */
    public void setAbbreviation(String text) {
        abbreviation.setText(text);
        abbreviation.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setHint(String hint) {
        // A TextView shows its hint only while its text is empty, which is how a missing phrase
        // shows this instead.
        phrase.setHint(hint);
    }
}
