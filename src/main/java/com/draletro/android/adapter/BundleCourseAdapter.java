/*
 * Shows bundle courses in the item_search_course row layout with name, description, instructor and
 * two images. Every row's price view carries the same fixed message, chosen in the constructor, so
 * no price is bound for a course. addListData swaps in a new list and clearListData empties it,
 * and each then rebinds every row.
 */
package com.draletro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draletro.android.R;
import com.draletro.android.base.ILazyDataAdapter;
import com.draletro.android.model.main.HighlightCourse;
import com.draletro.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BundleCourseAdapter extends RecyclerView.Adapter<BundleCourseAdapter.BundleCourseViewHolder> implements ILazyDataAdapter<HighlightCourse> {


    protected final LayoutInflater mInflater;
    protected List<HighlightCourse> mDataList;
    protected Context context;
    protected String priceMessage;


    public BundleCourseAdapter(Context context, boolean isPrice) {
        mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
        this.context = context;

        // true selects the back-to-learn string, false the bundle show-detail string.
        priceMessage = isPrice ? context.getString(R.string.all_back_to_learn) : context.getString(R.string.bundle_show_detail);
    }

    @Override
    public BundleCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BundleCourseViewHolder(mInflater.inflate(R.layout.item_search_course, parent, false));
    }

    @Override
    public void onBindViewHolder(BundleCourseViewHolder holder, int position) {
        HighlightCourse course = mDataList.get(position);

        holder.txvCourseName.setText(course.getName());

        holder.txvDescription.setText(course.getHighLightDescription());
        holder.txvInstructorName.setText(course.getInstructorName());

        // Same text on every row; course prices are not read here.
        holder.txvCoursePrice.setText(priceMessage);

        loadImage(course, holder);
    }

    private void loadImage(HighlightCourse course, BundleCourseViewHolder holder) {

        // Both images are requested on every bind, so a recycled holder gets the new course's
        // images.
        Utils.loadImageFromUrl(context, course.getHighlightImagePath(), holder.imvHighlight);
        Utils.loadImageFromUrl(context, course.getInstructorImagePath(), holder.imvInstructor);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void addListData(List<HighlightCourse> list) {
        // Replaces rather than appends: after two calls only the second list remains. Callers must
        // pass a non-null list, because addAll rejects null with a NullPointerException.
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void clearListData() {
        mDataList.clear();
        notifyDataSetChanged();
    }


    public static class BundleCourseViewHolder extends RecyclerView.ViewHolder {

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


        public BundleCourseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
