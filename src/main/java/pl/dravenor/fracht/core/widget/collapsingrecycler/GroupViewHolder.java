package pl.dravenor.fracht.core.widget.collapsingrecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Header row of a group: a tap toggles the group when the header is clickable.
 */
public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnGroupClickListener onGroupClickListener;
    private boolean clickable = true;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        this.onGroupClickListener = onGroupClickListener;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void onClick(View v) {
        // A holder being removed has no position and toggles nothing.
        if (!clickable || onGroupClickListener == null || getAdapterPosition() == RecyclerView.NO_POSITION)
            return;
        if (onGroupClickListener.onGroupClick(getAdapterPosition()))
            expand();
        else
            collapse();
    }

    /**
     * Shows the header as expanded or collapsed.
     */
    public abstract void expand();

    public abstract void collapse();

    interface OnGroupClickListener {
        /**
         * Returns whether the group is expanded after the click.
         */
        boolean onGroupClick(int flatPosition);
    }
}
