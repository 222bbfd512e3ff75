/*
 * Binds a sectioned course curriculum list for a subscription screen, where each section's name
 * becomes a header row and each of its chapters becomes an item row. The base adapter's mDataList
 * supplies sections and their chapters, and the base class decides whether a call gets a header or
 * an item holder. onCreateViewHolder inflates a different layout for each kind, and the bind
 * methods cast back to the matching holder. Both holders write type, section and position tags
 * onto their root view, so the view alone identifies its row. Item rows also get a duration, a
 * preview label, a selected or coming-soon background and a progress icon from inherited helpers.
 */
package com.draletro.android.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.draletro.android.R;
import com.draletro.android.base.BaseCourseCurriculumAdapter;
import com.draletro.android.model.course.Chapter;
import com.draletro.android.util.Utils;

public class CourseSubscriptionCurriculumAdapter extends BaseCourseCurriculumAdapter {

    /**
     * The cast to SectionViewHolder relies on onCreateViewHolder having built this holder with
     * isHeader true. The tag is refreshed on every bind because a recycled header may have shown
     * another section.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int section) {
        String sectionName = mDataList.get(section).getName();
        SectionViewHolder sectionViewHolder = (SectionViewHolder) viewHolder;
        sectionViewHolder.sectionTitle.setText(sectionName);
        sectionViewHolder.setTag(section);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int section, int relativePosition, int absolutePosition) {
        // relativePosition indexes the section's own chapter list, not the whole adapter. For
        // example, the third chapter of section 1 arrives as section 1, relativePosition 2.
        Chapter chapter = mDataList.get(section).getChapters().get(relativePosition);
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        itemViewHolder.itemTime.setText(Utils.formatDuration(chapter.getDuration()));
        itemViewHolder.itemTitle.setText(chapter.getName());

        // Tags are rewritten on each bind because a recycled holder still carries the section and
        // position of the row it showed before.
        itemViewHolder.setTag(section, relativePosition);
        setChapterLabel(true, true, chapter, itemViewHolder.btnPreview);
        // Selection is checked first, so a selected chapter gets the select color even when it is
        // coming soon. Only unselected rows get the coming-soon background and the hidden progress
        // icon.
        if (isItemSelected(chapter.getId()))
            itemViewHolder.setSelect();
        else
            itemViewHolder.setUnSelect(chapter.isComingSoon());
        itemViewHolder.imvProgress.setImageResource(getProgress(chapter.getId()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, boolean isHeader) {
        if (isHeader) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_course_curriculum_header, parent, false);
            return new SectionViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_course_subscription_curriculum, parent, false);
            return new CourseSubscriptionCurriculumAdapter.ItemViewHolder(view);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView itemTitle;
        TextView itemTime;
        AppCompatTextView btnPreview;
        ImageView imvProgress;
        ImageView itemClockFontAwesomeIcon;
        /**
         * Resolved once per holder in the constructor, so binding a row does not look the colors
         * up again.
         */
        int selectColor, comingSoonColor;

        ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemTitle = itemView.findViewById(R.id.itemTitle);
            itemTime = itemView.findViewById(R.id.itemTime);
            btnPreview = itemView.findViewById(R.id.btn_preview);
            imvProgress = itemView.findViewById(R.id.imvProgress);
            itemClockFontAwesomeIcon = itemView.findViewById(R.id.itemClockFontAwesomeIcon);
            selectColor = ContextCompat.getColor(itemView.getContext(), R.color.greenSoft);
            comingSoonColor = ContextCompat.getColor(itemView.getContext(), R.color.coming_soon_background);
            IconicsDrawable faw_clock = new IconicsDrawable(itemView.getContext())
                    .icon(FontAwesome.Icon.faw_clock_o);

            itemClockFontAwesomeIcon.setImageDrawable(faw_clock);
        }

        public void setTag(int section, int relativePosition) {
            itemView.setTag(R.id.TAG_TYPE, TYPE_CONTENT);
            itemView.setTag(R.id.TAG_SECTION, section);
            itemView.setTag(R.id.TAG_POSITION, relativePosition);
        }

        public void setSelect() {
            itemView.setBackgroundColor(selectColor);
            // A recycled holder may come from a coming-soon row, which hid the icon.
            imvProgress.setVisibility(View.VISIBLE);
        }

        public void setUnSelect(boolean isComingSoon) {
            // Transparent clears any earlier selected or coming-soon background.
            int color = isComingSoon ? comingSoonColor : Color.TRANSPARENT;
            itemView.setBackgroundColor(color);
            imvProgress.setVisibility(isComingSoon ? View.INVISIBLE : View.VISIBLE);
        }

    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView sectionTitle;

        public SectionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            sectionTitle = itemView.findViewById(R.id.sectionTitle);
        }

        /**
         * A header has no row inside its section, so the section index is stored as the position
         * as well. Section 2 gets section 2 and position 2.
         */
        public void setTag(int section) {
            itemView.setTag(R.id.TAG_TYPE, TYPE_HEADER);
            itemView.setTag(R.id.TAG_SECTION, section);
            itemView.setTag(R.id.TAG_POSITION, section);
        }
    }
}
