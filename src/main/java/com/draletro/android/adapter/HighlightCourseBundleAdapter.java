/*
 * Shows a list of course bundles. Each row has a name, a description, the instructor's name and
 * photo, the current price, a struck-through full price and up to four highlight images from the
 * bundle's courses. Callers replace the whole list through addListData or empty it with
 * clearListData, and either call refreshes every row. onCreateViewHolder reads the free and
 * currency label strings that onBindViewHolder later uses to build the price text.
 */
package com.draletro.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.draletro.android.R;
import com.draletro.android.base.ILazyDataAdapter;
import com.draletro.android.model.bundle.CourseBundle;
import com.draletro.android.model.main.HighlightCourse;
import com.draletro.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HighlightCourseBundleAdapter extends RecyclerView.Adapter<HighlightCourseBundleAdapter.BundleCourseViewHolder>
        implements ILazyDataAdapter<CourseBundle> {
    protected List<CourseBundle> mDataList;
    protected final LayoutInflater mInflater;
    protected Context context;
    /**
     * Filled in onCreateViewHolder, which always runs before a holder can be bound, so both are
     * set before any price text is built.
     */
    protected String freeText, bath;

    public HighlightCourseBundleAdapter(Context context) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.mDataList = new ArrayList<>();
        this.context = context;
    }

    @Override
    public BundleCourseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        freeText = context.getString(R.string.all_free);
        bath = context.getString(R.string.all_bath);
        return new BundleCourseViewHolder(mInflater.inflate(R.layout.item_course_bundle, parent, false));
    }

    @Override
    public void onBindViewHolder(final BundleCourseViewHolder holder, final int position) {
        final CourseBundle course = mDataList.get(position);
        holder.txvCourseName.setText(course.getName());
        holder.txvDescription.setText(course.getHighLightDescription());
        holder.txvInstructorName.setText(course.getInstructorName());

        // A price of 0 shows the free label instead of an amount. Any other price is formatted and
        // followed by a space and the currency label.
        String money = course.getPrice() == 0 ? freeText : Utils.formatMoney(course.getPrice()) + " " + bath;
        holder.txvCoursePrice.setText(money);

        String moneyOld = course.getFullPrice() == 0 ? freeText : Utils.formatMoney(course.getFullPrice()) + " " + bath;
        holder.txvCourseFullPrice.setText(moneyOld);

        setHighlightImagePath(holder, course.getCourses());
        Utils.loadImageFromUrl(context, course.getInstructorImagePath(), holder.imvInstructor);
    }

    /**
     * Fills all four image slots on every bind. Slots below the course count load that course's
     * highlight image, and the rest are cleared, so a recycled row keeps no images from an earlier
     * bundle. With two courses, slots 0 and 1 load images and slots 2 and 3 become transparent.
     */
    private void setHighlightImagePath(BundleCourseViewHolder holder, List<HighlightCourse> courses) {
        int size = getMaxLoopCount(courses);
        int totalImageView = 4;
        for (int i = 0; i < totalImageView; i++) {
            if (i < size) {
                Utils.loadImageFromUrl(context, courses.get(i).getHighlightImagePath(), holder.imvHighLights.get(i));
            } else {
                holder.imvHighLights.get(i).setImageResource(R.color.transparent);
            }
        }
    }

    /**
     * Caps the count at the four image slots and treats a null list as empty. Seven items give 4,
     * two give 2, and null gives 0.
     */
    public int getMaxLoopCount(List list) {
        if (list == null) {
            return 0;
        }
        return list.size() <= 4 ? list.size() : 4;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void addListData(final List<CourseBundle> listData) {
        // A null list is ignored and the current rows stay. Otherwise the old rows are replaced,
        // not appended to.
        if (listData != null) {
            mDataList.clear();
            mDataList.addAll(listData);
            notifyDataSetChanged();
        }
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

        @BindView(R.id.imvInstructor)
        public ImageView imvInstructor;

        @BindView(R.id.txvCoursePrice)
        public TextView txvCoursePrice;

        @BindView(R.id.txvCoursePriceOld)
        public TextView txvCourseFullPrice;

        @BindViews({R.id.imvHighlight1, R.id.imvHighlight2, R.id.imvHighlight3, R.id.imvHighlight4})
        List<ImageView> imvHighLights;

        public BundleCourseViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // ORs the strike-through flag into the view's existing paint flags, once per holder,
            // so any other flags on the view are kept.
            txvCourseFullPrice.setPaintFlags(txvCourseFullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
