/*
 * Describes one course subscription parsed by Gson: an id, the subscribed course, its status,
 * start and expiry dates and an auto-charge flag. The nested status enum maps each JSON status
 * string to a constant that carries a string resource id for display.
 */
package com.draletro.android.model.mycourse;

import com.google.gson.annotations.SerializedName;
import com.draletro.android.R;
import com.draletro.android.model.main.HighlightCourse;

import java.util.Date;

public class MySubscription {
    /**
     * id and status have no SerializedName, so they bind to JSON keys named id and status.
     */
    private int id;

    @SerializedName("course")
    private HighlightCourse course;

    private SubscriptionStatus status;

    @SerializedName("started_at")
    private Date startedAt;

    @SerializedName("expired_at")
    private Date expiredAt;

    /**
     * auto_charge binds to autoCharge, which is read through isAutoCharge.
     */
    @SerializedName("auto_charge")
    private boolean autoCharge;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public HighlightCourse getCourse() {
        return course;
    }

    public void setCourse(HighlightCourse course) {
        this.course = course;
    }

    public SubscriptionStatus getStatus() {
        return status;
    }

    public void setStatus(SubscriptionStatus status) {
        this.status = status;
    }

    public Date getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(Date startedAt) {
        this.startedAt = startedAt;
    }

    public Date getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(Date expiredAt) {
        this.expiredAt = expiredAt;
    }

    public boolean isAutoCharge() {
        return autoCharge;
    }

    public void setAutoCharge(boolean autoCharge) {
        this.autoCharge = autoCharge;
    }

    public enum SubscriptionStatus {
        @SerializedName("subscribed")
        Subscribed(R.string.subscription_regular),

        @SerializedName("expired")
        Expired(R.string.subscription_expired),

        /**
         * The JSON string invalid_charged maps to the constant named InvalidCard.
         */
        @SerializedName("invalid_charged")
        InvalidCard(R.string.subscription_invalid_card),

        @SerializedName("cancelled")
        Cancelled(R.string.subscription_cancel);

        /**
         * Returns the string resource id passed to the constructor, for looking up display text.
         */
        public int getValue() {
            return value;
        }

        private final int value;

        SubscriptionStatus(int value) {
            this.value = value;
        }
    }
}
