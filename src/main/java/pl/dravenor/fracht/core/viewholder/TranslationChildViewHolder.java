package pl.dravenor.fracht.core.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.util.Actions;

/**
 * A row of a language group: a phrase, or an abbreviation with its meaning.
 */
public class TranslationChildViewHolder extends RecyclerView.ViewHolder {

    private final TextView abbreviation;
    private final TextView phrase;

    public TranslationChildViewHolder(View itemView) {
        super(itemView);
        abbreviation = itemView.findViewById(R.id.dictionary_phrase_abbreviation);
        phrase = itemView.findViewById(R.id.dictionary_phrase_text);
    }

    public void setPhrase(String text) {
        phrase.setText(text);
    }

    /**
     * The abbreviation line is hidden for plain phrases.
     */
    public void setAbbreviation(String text) {
        abbreviation.setText(text);
        abbreviation.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setOnClickItem(Actions.Action onClickItem) {
        itemView.setOnClickListener(v -> onClickItem.doIt());
    }
}
