/*
 * Shows course reviews, with each row showing the reviewer's avatar, star rating, comment, name
 * and a date line. Unlike the other list adapters here, addListData appends to the current rows
 * instead of replacing them, so successive loads accumulate until clearListData empties the list.
 * Each bind reads one Review from mDataList by position. CourseViewHolder gets its views through
 * ButterKnife.
 */
package com.draletro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pkmmte.view.CircularImageView;
import com.draletro.android.R;
import com.draletro.android.base.ILazyDataAdapter;
import com.draletro.android.model.course.Review;
import com.draletro.android.util.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseReviewAdapter extends RecyclerView.Adapter<CourseReviewAdapter.CourseViewHolder> implements ILazyDataAdapter<Review>{
    protected List<Review> mDataList;
    protected LayoutInflater inflater;
    protected Context context;
    /**
     * This is the format string for the date line, read from resources once and filled in on each
     * bind with the formatted date.
     */
    String atTime;
    /**
     * The placeholder avatar resource is handed to the image loader along with each reviewer's
     * image.
     */
    private int defaultUserAvatar;

    public CourseReviewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mDataList = new ArrayList<Review>();
        atTime = context.getString(R.string.course_review_at);
        defaultUserAvatar = R.drawable.placeholder_avatar;
    }

    @Override
    public void addListData(List<Review> listData) {
        if(listData != null){
            // New reviews are added after the existing ones, and a null list changes nothing.
            mDataList.addAll(listData);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clearListData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_course_review, null);
        return new CourseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        Review review = mDataList.get(position);
        Utils.loadImageFromUrl(context, review.getUserImageFileName(), holder.imvProfile, defaultUserAvatar);
        holder.ratingBar.setRating(review.getStars());
        holder.txvComment.setText(review.getComment());
        holder.txvName.setText(review.getUserName());

        Date date = review.getUpdatedAt();
        // The pattern gives a two-digit day, a two-digit month and a four-digit year, separated by
        // slashes.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        // The formatted date is substituted into atTime as its single argument.
        holder.txvTime.setText(String.format(atTime, df.format(date)));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imvProfile)
        public CircularImageView imvProfile;
        @BindView(R.id.txvComment)
        public TextView txvComment;
        @BindView(R.id.txvName)
        public TextView txvName;
        @BindView(R.id.txvTime)
        public TextView txvTime;
        @BindView(R.id.ratingBar)
        public AppCompatRatingBar ratingBar;

        public CourseViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
