/*
 * Shows a user's subscriptions as rows in a RecyclerView. The constructor resolves two label
 * strings and three colors once from the context. addListData replaces the whole list, then every
 * row is redrawn. onBindViewHolder fills each row from the subscription's course, picks the price
 * label by status, and hands the status line to setSubscriptionStatusText. Row views are held by
 * MySubscriptionViewHolder and filled in by ButterKnife when the holder is built.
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
import com.draletro.android.model.main.HighlightCourse;
import com.draletro.android.model.mycourse.MySubscription;
import com.draletro.android.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MySubscriptionAdapter extends RecyclerView.Adapter<MySubscriptionAdapter.MySubscriptionViewHolder> implements ILazyDataAdapter<MySubscription> {
    protected final LayoutInflater mInflater;
    protected List<MySubscription> mDataList;
    protected Context context;
    /**
     * The two action labels shown in the price view are resolved once here instead of on every
     * bind.
     */
    protected String backToLearn;
    protected String backToBuy;

    public MySubscriptionAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
        this.context = context;
        backToLearn = context.getString(R.string.all_back_to_learn);
        backToBuy = context.getString(R.string.all_back_to_buy_subscription);
        // The color fields declared further down are filled here, so each bind only reuses these
        // resolved ints.
        colorRed = ContextCompat.getColor(context, R.color.red);
        colorGreen = ContextCompat.getColor(context, R.color.greenNormal);
        colorGray = ContextCompat.getColor(context, R.color.gray);
    }

    @Override
    public MySubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MySubscriptionViewHolder(mInflater.inflate(R.layout.item_subscription_course, parent, false));
    }

    @Override
    public void onBindViewHolder(MySubscriptionViewHolder holder, int position) {
        // position lies between 0 and getItemCount() - 1, so it always indexes mDataList.
        MySubscription subscription = mDataList.get(position);
        HighlightCourse course = subscription.getCourse();
        // A subscription without a course leaves every view of its row untouched, including the
        // status line.
        if (course != null) {
            holder.txvCourseName.setText(course.getName());
            holder.txvDescription.setText(course.getHighLightDescription());
            holder.txvInstructorName.setText(course.getInstructorName());
            // An Expired subscription gets the buy-again label and every other status gets the
            // back-to-learn label. Both use the same green.
            if (subscription.getStatus() == MySubscription.SubscriptionStatus.Expired) {
                holder.txvCoursePrice.setText(backToBuy);
                holder.txvCoursePrice.setTextColor(colorGreen);
            } else {
                holder.txvCoursePrice.setText(backToLearn);
                holder.txvCoursePrice.setTextColor(colorGreen);
            }
            Utils.loadImageFromUrl(context, course.getHighlightImagePath(), holder.imvHighlight);
            Utils.loadImageFromUrl(context, course.getInstructorImagePath(), holder.imvInstructor);

            setSubscriptionStatusText(subscription, holder.txvSubscriptionStatus);
        }
    }

    /**
     * The ints are resolved in the constructor, and only red and gray are used by the status line.
     */
    private int colorRed;
    private int colorGreen;
    private int colorGray;

    /**
     * The status value is a string resource id. Expired and InvalidCard show that text as it is,
     * in red. Subscribed and Cancelled fill the resource's placeholder with the end date and show
     * it in gray. Any status outside these four cases leaves the view's text and color unchanged.
     * A null status makes the enum switch throw a NullPointerException.
     */
    private void setSubscriptionStatusText(MySubscription mySubscription, TextView txvSubscriptionStatus) {
        MySubscription.SubscriptionStatus status = mySubscription.getStatus();
        switch (status) {
            case Expired:
            case InvalidCard:
                txvSubscriptionStatus.setText(status.getValue());
                txvSubscriptionStatus.setTextColor(colorRed);
                break;
            case Subscribed:
            case Cancelled:
                Date endDate = mySubscription.getExpiredAt();
                // One millisecond is taken off the expiry, so an expiry exactly at midnight is
                // displayed as 23:59:59 of the previous day, the last moment still covered.
                // setTime changes the Date object that getExpiredAt returned.
                endDate.setTime(endDate.getTime() - 1);
                // The pattern uses a 24-hour clock and formats in the device's default locale and
                // time zone.
                String endDateText = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(endDate);
                String subscriptionStatus = String.format(context.getString(status.getValue()), endDateText);

                txvSubscriptionStatus.setText(subscriptionStatus);
                txvSubscriptionStatus.setTextColor(colorGray);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void addListData(List<MySubscription> data) {
        // The incoming list replaces the current rows; it is not appended to them.
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearListData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor. They are null before
     * that and after unbind.
     */
    public static class MySubscriptionViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.txv_subscription_status)
        public TextView txvSubscriptionStatus;


        public MySubscriptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
