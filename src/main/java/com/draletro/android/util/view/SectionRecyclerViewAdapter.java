/*
 * Maps the flat adapter positions of a RecyclerView onto sections, giving each section a header
 * row followed by its items. Subclasses supply the counts and bind headers and items through the
 * section-based abstract methods, which the RecyclerView overrides here call. Every position
 * lookup walks the sections from the first, so each call takes time linear in the section count.
 */
package com.draletro.android.util.view;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A flat list of sections: each section is one header row followed by its items. Every section
 * shows its header, even an empty one.
 */
public abstract class SectionRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section);

    public abstract VH onCreateViewHolder(ViewGroup parent, boolean header);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    /**
     * The adapter position of item relativePosition of a section.
     */
    public int getItemPosition(int section, int relativePosition) {
        int position = 0;
        for (int i = 0; i < section; i++) {
            position += getItemCount(i) + 1;
        }
        // The extra 1 skips the section's own header row. With counts 2, 0 and 3,
        // getItemPosition(2, 0) sums 3 + 1 = 4 in the loop and returns 4 + 1 + 0 = 5.
        return position + 1 + relativePosition;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += getItemCount(i) + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType == VIEW_TYPE_HEADER);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int[] sectionAndItem = locate(position);
        if (sectionAndItem[1] < 0) {
            onBindHeaderViewHolder(holder, sectionAndItem[0]);
        } else {
            onBindViewHolder(holder, sectionAndItem[0], sectionAndItem[1], position);
        }
    }

    /**
     * Returns {section, item}, item -1 for the section's header row.
     */
    private int[] locate(int position) {
        // With item counts 2, 0 and 3, the rows are header 0, items 1-2, header 3, header 4 and
        // items 5-7. Position 3 gives {1, -1} and position 5 gives {2, 0}.
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getItemCount(section);
            if (position <= end) {
                return new int[]{section, position - start - 1};
            }
            start = end + 1;
        }
        // Reached only for positions at or past getItemCount().
        throw new IndexOutOfBoundsException("No row at " + position);
    }
}
