package pl.dravenor.fracht.core.widget.collapsingrecycler;

import java.util.List;

/**
 * A group of an ExpandableRecyclerViewAdapter: its child items and whether they are shown.
 */
public class ExpandableGroup<T> {

    private final List<T> items;
    private boolean expanded;

    public ExpandableGroup(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public boolean isExpanded() {
        return expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
