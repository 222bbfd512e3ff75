/*
 * Feeds highlighted courses into RecyclerView rows showing name, description, instructor, two
 * images and a price line. The constructor reads display strings, colors and the saved enrollment
 * IDs once. onBindViewHolder then picks a price style for each row: green back-to-learn for
 * enrolled courses, red with a struck-through old price for discounts, otherwise the plain price
 * in green. addListData replaces the list, clearListData empties it, and refreshEnrollmentTemp
 * rereads the enrollment IDs; each then rebinds every row.
 */
package com.draletro.android.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.draletro.android.model.main.HighlightCourse;
import com.draletro.android.model.mycourse.MyEnrollmentTemp;
import com.draletro.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdsCourseAdapter extends RecyclerView.Adapter<AdsCourseAdapter.AdsCourseViewHolder> implements ILazyDataAdapter<HighlightCourse> {


    protected final LayoutInflater mInflater;
    protected List<HighlightCourse> mDataList;
    protected Context context;
    /**
     * Course IDs as strings, as loaded by MyEnrollmentTemp; they are compared with getId() + ""
     * during binding.
     */
    protected List<String> mListEnrollmentId;
    protected String freeText, bath, backTolearn;
    private int colorRed, colorGreen;


    public AdsCourseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
        this.context = context;
        freeText = context.getString(R.string.all_free);
        bath = context.getString(R.string.all_bath);
        backTolearn = context.getString(R.string.all_back_to_learn);
        colorRed = ContextCompat.getColor(context, R.color.red);
        colorGreen = ContextCompat.getColor(context, R.color.greenNormal);
        mListEnrollmentId = MyEnrollmentTemp.loadTemp(context);
    }

    @Override
    public AdsCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdsCourseViewHolder(mInflater.inflate(R.layout.item_ads_course, parent, false));
    }

    @Override
    public void onBindViewHolder(AdsCourseViewHolder holder, int position) {
        HighlightCourse highlightCourse = mDataList.get(position);

        holder.txvCourseName.setText(highlightCourse.getName());

        holder.txvDescription.setText(highlightCourse.getHighLightDescription());
        holder.txvInstructorName.setText(highlightCourse.getInstructorName());


        // Set first so the discount and plain branches keep it; the enrolled branch overwrites it.
        holder.txvCoursePrice.setText(highlightCourse.getPriceText());


        // For a course with id 42 the lookup is for "42"; enrollment is checked before discount,
        // so an enrolled discounted course shows only back-to-learn in green.
        if (mListEnrollmentId.indexOf(highlightCourse.getId() + "") >= 0) {
            holder.txvCoursePriceOld.setVisibility(View.GONE);
            holder.txvCoursePrice.setTextColor(colorGreen);
            holder.txvCoursePrice.setText(backTolearn);
        } else if (highlightCourse.isDiscountCourse()) {
            // Every branch sets visibility and color because holders are recycled; otherwise a row
            // reused from a discounted course would keep its red price and visible old price.
            holder.txvCoursePriceOld.setVisibility(View.VISIBLE);
            // Shows the pre-discount amount formatted by Utils.formatMoney, then a space and the
            // all_bath string.
            holder.txvCoursePriceOld.setText(Utils.formatMoney(highlightCourse.getBeforeDiscountPrice()) + " " + bath);
            holder.txvCoursePrice.setTextColor(colorRed);
        } else {
            holder.txvCoursePriceOld.setVisibility(View.GONE);
            holder.txvCoursePrice.setTextColor(colorGreen);
        }

        loadImage(highlightCourse, holder);
    }

    private void loadImage(HighlightCourse highlightCourse, AdsCourseViewHolder holder) {

        Utils.loadImageFromUrl(context, highlightCourse.getHighlightImagePath(), holder.imvHighlight);
        Utils.loadImageFromUrl(context, highlightCourse.getInstructorImagePath(), holder.imvInstructor);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void addListData(List<HighlightCourse> list) {
        // A null list is ignored and the current rows stay; otherwise the old rows are dropped,
        // not appended to.
        if (list != null) {
            mDataList.clear();
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clearListData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void refreshEnrollmentTemp() {

        // Call after enrollments change, so bound rows switch to the back-to-learn style without
        // reloading courses.
        mListEnrollmentId = MyEnrollmentTemp.loadTemp(context);
        notifyDataSetChanged();
    }

    public static class AdsCourseViewHolder extends RecyclerView.ViewHolder {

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
        @BindView(R.id.txvCoursePriceOld)
        public TextView txvCoursePriceOld;


        public AdsCourseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // OR-ing adds strike-through while keeping the view's other paint flags; it is set
            // once per holder because nothing in the adapter clears it.
            txvCoursePriceOld.setPaintFlags(txvCoursePriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        }
    }
}
