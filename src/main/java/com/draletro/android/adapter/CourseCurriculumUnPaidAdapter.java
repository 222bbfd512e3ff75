/*
 * Binds the same sectioned curriculum as CourseCurriculumAdapter, with header rows built from
 * section names and item rows built from chapters. The item rows use the unpaid layout, which
 * holds only a title, duration, preview label and clock icon. Its item holder therefore changes
 * nothing but the row background. setChapterLabel is called with a false first flag here. The
 * type, section and position tags on each row's view follow the same scheme as the paid adapter,
 * so the same tag readers work for both.
 */
package com.draletro.android.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.draletro.android.R;
import com.draletro.android.base.BaseCourseCurriculumAdapter;
import com.draletro.android.model.course.Chapter;
import com.draletro.android.util.Utils;

public class CourseCurriculumUnPaidAdapter extends BaseCourseCurriculumAdapter{


    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {

        // The cast holds because onCreateViewHolder built a SectionViewHolder whenever isHeader
        // was true.
        String title = mDataList.get(section).getName();
        ((SectionViewHolder) holder).sectionTitle.setText(title);
        ((SectionViewHolder) holder).setTag(section);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int position, int absolutePosition) {

        // The chapter is addressed by its section index and its position inside that section's
        // chapter list.
        Chapter chapter = mDataList.get(section).getChapters().get(position);

        //Handle ItemViewHolder
        ((ItemViewHolder) holder).itemTime.setText(Utils.formatDuration(chapter.getDuration()));
        ((ItemViewHolder) holder).itemTitle.setText(chapter.getName());

        ((ItemViewHolder) holder).setTag(section, position);
        // Both flags are false here. The base class uses them, together with the chapter, to set
        // the text and visibility of btnPreview.
        setChapterLabel(false,false, chapter,((ItemViewHolder) holder).btnPreview);

        // Every bind sets the background explicitly, either as the selection colour, the
        // coming-soon colour or transparent. This stops a recycled row from keeping a stale
        // highlight.
        if (isItemSelected(chapter.getId())) {
            ((ItemViewHolder) holder).setSelect();
        } else {
            ((ItemViewHolder) holder).setUnSelect(chapter.isComingSoon());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, boolean isHeader) {
        RecyclerView.ViewHolder viewHolder;
        View v;

        if (isHeader) {
            // Headers share the header layout of the paid adapter, while chapter rows use
            // cardview_course_curriculum_unpaid.
            v = LayoutInflater.from(parent.getContext()).inflate(com.draletro.android.R.layout.cardview_course_curriculum_header, parent, false);
            viewHolder = new SectionViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_course_curriculum_unpaid, parent, false);
            viewHolder = new ItemViewHolder(v);
        }
        return viewHolder;
    }

    /**
     * Header ViewHolder
     */
    static class SectionViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView sectionTitle;

        public SectionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            sectionTitle = itemView.findViewById(com.draletro.android.R.id.sectionTitle);
        }

        public void setTag(int section) {
            itemView.setTag(com.draletro.android.R.id.TAG_TYPE, TYPE_HEADER);
            itemView.setTag(com.draletro.android.R.id.TAG_SECTION, section);
            // TYPE_HEADER marks a header, and TAG_POSITION repeats the section index so the tag is
            // never empty.
            itemView.setTag(com.draletro.android.R.id.TAG_POSITION, section);
        }
    }

    /**
     * Item ViewHolder
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView itemTitle;
        TextView itemTime;
        TextView btnPreview;
        ImageView itemClockFontAwesomeIcon;

        /**
         * Both colours are resolved once per holder, when it is created.
         */
        int selectColor;
        int comingSoonColor;

        ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemTitle = itemView.findViewById(com.draletro.android.R.id.itemTitle);
            itemTime = itemView.findViewById(com.draletro.android.R.id.itemTime);
            btnPreview = itemView.findViewById(com.draletro.android.R.id.btn_preview);
            itemClockFontAwesomeIcon = itemView.findViewById(com.draletro.android.R.id.itemClockFontAwesomeIcon);
            selectColor = ContextCompat.getColor(itemView.getContext(), R.color.greenVerySoft);
            comingSoonColor = ContextCompat.getColor(itemView.getContext(), R.color.coming_soon_background);
            // The clock icon does not vary per chapter, so it is set only in the constructor.
            IconicsDrawable clock = new IconicsDrawable(itemView.getContext()).icon(FontAwesome.Icon.faw_clock_o);
            itemClockFontAwesomeIcon.setImageDrawable(clock);
        }

        public void setTag(int section, int position) {
            itemView.setTag(com.draletro.android.R.id.TAG_TYPE, TYPE_CONTENT);
            itemView.setTag(com.draletro.android.R.id.TAG_SECTION, section);
            // TYPE_CONTENT marks a chapter row addressed by its section and its position inside that
            // section.
            itemView.setTag(com.draletro.android.R.id.TAG_POSITION, position);
        }

        /**
         * Only the background changes, because this layout has no progress or play icons to
         * restore.
         */
        public void setSelect() {
            itemView.setBackgroundColor(selectColor);
        }

        /**
         * A coming-soon chapter gets comingSoonColor, and every other unselected chapter gets a
         * transparent background.
         */
        public void setUnSelect(boolean isComingSoon) {
            int backgroundColor = Color.TRANSPARENT;
            if (isComingSoon){
                backgroundColor = comingSoonColor;
            }
            itemView.setBackgroundColor(backgroundColor);
        }
    }
}
