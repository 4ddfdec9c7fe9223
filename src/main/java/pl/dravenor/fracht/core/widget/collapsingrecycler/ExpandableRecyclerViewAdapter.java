/*
 * Flattens a list of groups into RecyclerView rows: each group gives its header and, when
 * expanded, its items. Every position query goes through locate, which walks the groups from the
 * start, so counts, types and binding follow each group's current expanded flag. onGroupClick,
 * wired into every header holder, flips that flag and reports the inserted, removed and shifted
 * rows.
 */
package pl.dravenor.fracht.core.widget.collapsingrecycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over expandable groups. The flat list holds each group's header followed,
 * when the group is expanded, by its children.
 */
public abstract class ExpandableRecyclerViewAdapter<G extends ExpandableGroup<?>, GVH extends GroupViewHolder, CVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    private final List<G> groups;

    public ExpandableRecyclerViewAdapter(List<G> groups) {
        this.groups = groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, G group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, G group, int childIndex);

    @Override
    public int getItemCount() {
        int count = 0;
        // Three groups (expanded with 2 items, collapsed, expanded with 1) give 3 + 1 + 2 = 6
        // rows.
        for (G group : groups)
            count += 1 + (group.isExpanded() ? group.getItems().size() : 0);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Child index -1 marks a header; the view type is 1 for headers and 2 for children, and
        // that same number reaches the create methods.
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            // The holder passes its adapter position when tapped, so a recycled holder toggles
            // whatever group it shows at that moment.
            holder.setOnGroupClickListener(this::onGroupClick);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        G group = groups.get(location[0]);
        // The casts hold because the holder was made by the create method matching the type that
        // locate gave for this position.
        if (location[1] < 0)
            onBindGroupViewHolder((GVH) holder, position, group);
        else
            onBindChildViewHolder((CVH) holder, position, group, location[1]);
    }

    public boolean isGroupExpanded(G group) {
        return group.isExpanded();
    }

    /**
     * Toggles the group at flatPosition, its header or one of its children. Returns whether the
     * group is expanded now.
     */
    public boolean onGroupClick(int flatPosition) {
        int[] location = locate(flatPosition);
        G group = groups.get(location[0]);
        // In the six-row example, a tap on row 2 (group 0, child 1) gives header 2 - 1 - 1 = 0; on
        // a header, child index -1 makes header the tapped position itself.
        int header = flatPosition - 1 - location[1];
        int count = group.getItems().size();
        group.setExpanded(!group.isExpanded());
        if (group.isExpanded())
            notifyItemRangeInserted(header + 1, count);
        else
            notifyItemRangeRemoved(header + 1, count);
        // The rows below have moved: rebinding them gives them their new flat positions.
        int below = header + 1 + (group.isExpanded() ? count : 0);
        // After group 0 collapses in that example, below is 1 and the four remaining rows leave
        // three to rebind, those of the other groups.
        notifyItemRangeChanged(below, getItemCount() - below);
        return group.isExpanded();
    }

    /**
     * Group index and child index (-1 for the group's header) of the row at flatPosition.
     */
    private int[] locate(int flatPosition) {
        int start = 0;
        for (int i = 0; i < groups.size(); i++) {
            G group = groups.get(i);
            int size = 1 + (group.isExpanded() ? group.getItems().size() : 0);
            // locate(4) in that example passes group 0 (rows 0 to 2) and group 1 (row 3) and
            // returns {2, -1}, the last group's header.
            if (flatPosition < start + size)
                return new int[]{i, flatPosition - start - 1};
            start += size;
        }
        throw new IndexOutOfBoundsException("No row at " + flatPosition);
    }
}
