/*
 * Lists the user's courses. Each row shows the course name, a description, the instructor's name
 * and photo, a highlight image and a status label in place of a price. The label's text and color
 * are chosen from the course's enrollment status, using strings and colors resolved once in the
 * constructor. addListData replaces the whole list and clearListData empties it, and each call
 * refreshes every row.
 */
package com.draletro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draletro.android.R;
import com.draletro.android.base.ILazyDataAdapter;
import com.draletro.android.model.mycourse.MyCourse;
import com.draletro.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyCourseAdapter extends RecyclerView.Adapter<MyCourseAdapter.myCourseViewHolder>
        implements ILazyDataAdapter<MyCourse> {
    protected List<MyCourse> mDataList;
    protected final LayoutInflater mInflater;
    protected Context context;
    protected String backToLearn, backToBuy;
    /**
     * Resolved once here so that binding each row does not look them up again.
     */
    protected int greenNormal, greenExpired;

    public MyCourseAdapter(Context context) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.mDataList = new ArrayList<>();
        this.context = context;
        backToLearn = context.getString(R.string.all_back_to_learn);
        backToBuy = context.getString(R.string.all_back_to_buy_alacarte);
        greenNormal = ContextCompat.getColor(context, R.color.greenNormal);
        greenExpired = ContextCompat.getColor(context, R.color.greenExpired);
    }

    @Override
    public myCourseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Rows use the item_search_course layout, so the holder binds to the view ids in that
        // layout.
        return new myCourseViewHolder(mInflater.inflate(R.layout.item_search_course, parent, false));
    }

    @Override
    public void onBindViewHolder(final myCourseViewHolder holder, final int position) {
        final MyCourse course = mDataList.get(position);
        holder.txvCourseName.setText(course.getName());
        holder.txvDescription.setText(course.getHighLightDescription());
        holder.txvInstructorName.setText(course.getInstructorName());
        // Status 3 gets the back-to-buy text in greenExpired, and every other status gets
        // back-to-learn in greenNormal. Both branches set the text and the color, so a recycled
        // row never keeps the other state's color.
        if (course.getEnrollmentStatus() == 3) {
            holder.txvCoursePrice.setText(backToBuy);
            holder.txvCoursePrice.setTextColor(greenExpired);
        } else {
            holder.txvCoursePrice.setText(backToLearn);
            holder.txvCoursePrice.setTextColor(greenNormal);
        }
        // Both images are requested on every bind, for the course at this position.
        Utils.loadImageFromUrl(context, course.getHighlightImagePath(), holder.imvHighlight);
        Utils.loadImageFromUrl(context, course.getInstructorImagePath(), holder.imvInstructor);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void addListData(final List<MyCourse> listData) {
        // Replaces rather than appends, so a call with three courses after one with five leaves
        // exactly three rows.
        mDataList.clear();
        mDataList.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public void clearListData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public static class myCourseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txvInstructorName)
        public TextView txvInstructorName;

        @BindView(R.id.txvCourseName)
        public TextView txvCourseName;

        @BindView(R.id.txvDescription)
        public TextView txvDescription;

        @BindView(R.id.imvHighlight)
        public ImageView imvHighlight;

        @BindView(R.id.imvInstructor)
        public ImageView imvInstructor;

        @BindView(R.id.txvCoursePrice)
        public TextView txvCoursePrice;

        public myCourseViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
