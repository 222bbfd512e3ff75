/*
 * Binds a sectioned course curriculum into a RecyclerView. Each section becomes a header row
 * showing its name. Each chapter becomes an item row showing its title, formatted duration, a
 * preview label, a progress icon and its selection state. The base class supplies mDataList and
 * the helpers isItemSelected, getProgress and setChapterLabel, and it calls the bind methods with
 * a section index and a position inside that section. onCreateViewHolder picks the holder type
 * from the isHeader flag, and each bind method casts to the matching holder. Both holders write
 * type, section and position tags onto their root view, so a row's view can be mapped back to its
 * entry in mDataList.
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

public class CourseCurriculumAdapter extends BaseCourseCurriculumAdapter {
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {

        // The section index reads mDataList directly. The cast holds because onCreateViewHolder
        // built a SectionViewHolder for header rows.
        String title = mDataList.get(section).getName();
        ((SectionViewHolder) holder).sectionTitle.setText(title);
        ((SectionViewHolder) holder).setTag(section);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int position, int absolutePosition) {

        // position is the chapter's index inside this section's chapter list, not the row's
        // absolute position in the adapter.
        Chapter chapter = mDataList.get(section).getChapters().get(position);

        //Handle ItemViewHolder
        ((ItemViewHolder) holder).itemTime.setText(Utils.formatDuration(chapter.getDuration()));
        ((ItemViewHolder) holder).itemTitle.setText(chapter.getName());

        // The first flag is true here and false in CourseCurriculumUnPaidAdapter. The text and
        // visibility of btnPreview are decided by setChapterLabel in the base class.
        setChapterLabel(true, false, chapter, ((ItemViewHolder) holder).btnPreview);

        ((ItemViewHolder) holder).setTag(section, position);
        // Both branches reset the background and the icon visibility. Holders are recycled, so a
        // row that was last bound as selected or coming soon would otherwise keep that look.
        if (isItemSelected(chapter.getId())) {
            ((ItemViewHolder) holder).setSelect();
        } else {
            ((ItemViewHolder) holder).setUnSelect(chapter.isComingSoon());
        }
        ((ItemViewHolder) holder).imvProgress.setImageResource(getProgress(chapter.getId()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, boolean isHeader) {
        // Header rows and chapter rows inflate different layouts. attachToRoot is false because
        // the RecyclerView attaches the row view itself.
        RecyclerView.ViewHolder viewHolder;
        View v;

        if (isHeader) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_course_curriculum_header, parent, false);
            viewHolder = new SectionViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_course_curriculum, parent, false);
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
            sectionTitle = itemView.findViewById(R.id.sectionTitle);
        }

        public void setTag(int section) {
            // TYPE_HEADER marks a header. A header has no position within its section, so
            // TAG_POSITION repeats the section index and readers of the tag always get an Integer.
            itemView.setTag(R.id.TAG_TYPE, TYPE_HEADER);
            itemView.setTag(R.id.TAG_SECTION, section);
            itemView.setTag(R.id.TAG_POSITION, section);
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
        ImageView imvProgress;
        ImageView imvPlay;ImageView itemClockFontAwesomeIcon;
        /**
         * Both colours are resolved once per holder in the constructor, so binding a row does not
         * look them up again.
         */
        int selectColor;
        int comingSoonColor;

        ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemTitle =  itemView.findViewById(R.id.itemTitle);
            itemTime =  itemView.findViewById(R.id.itemTime);

            imvProgress =  itemView.findViewById(R.id.imvProgress);
            imvPlay =  itemView.findViewById(R.id.imvCoursePlay);
            btnPreview = itemView.findViewById(R.id.btn_preview);
            itemClockFontAwesomeIcon = itemView.findViewById(R.id.itemClockFontAwesomeIcon);
            selectColor = ContextCompat.getColor(itemView.getContext(), R.color.greenVerySoft);
            comingSoonColor = ContextCompat.getColor(itemView.getContext(), R.color.coming_soon_background);
            // The clock icon is the same on every chapter row, so it is set once when the holder
            // is created rather than on each bind.
            IconicsDrawable clock = new IconicsDrawable(itemView.getContext()).icon(FontAwesome.Icon.faw_clock_o);
            itemClockFontAwesomeIcon.setImageDrawable(clock);
        }

        public void setTag(int section, int position) {
            // TYPE_CONTENT marks a chapter row. TAG_SECTION and TAG_POSITION address the chapter as
            // mDataList[section].getChapters()[position].
            itemView.setTag(R.id.TAG_TYPE, TYPE_CONTENT);
            itemView.setTag(R.id.TAG_SECTION, section);
            itemView.setTag(R.id.TAG_POSITION, position);
        }

        public void setSelect() {
            itemView.setBackgroundColor(selectColor);
            // A recycled holder may come from a coming-soon row, which hid both icons.
            imvProgress.setVisibility(View.VISIBLE);
            imvPlay.setVisibility(View.VISIBLE);
        }

        /**
         * A coming-soon row gets comingSoonColor, its progress icon becomes INVISIBLE and keeps
         * its space, and its play icon becomes GONE and collapses. Any other row gets a
         * transparent background with both icons visible.
         */
        public void setUnSelect(boolean isComingSoon) {
            int backgroundColor = Color.TRANSPARENT;
            if (isComingSoon){
                backgroundColor = comingSoonColor;
            }
            itemView.setBackgroundColor(backgroundColor);
            imvProgress.setVisibility(isComingSoon ? View.INVISIBLE : View.VISIBLE);
            imvPlay.setVisibility(isComingSoon ? View.GONE : View.VISIBLE);
        }
    }
}
