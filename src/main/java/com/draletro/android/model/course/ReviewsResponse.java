/*
 * A page of reviews read from JSON, together with figures over all reviews: the total, the average
 * and a per-star breakdown held in the nested ReviewStatistic type.
 */
package com.draletro.android.model.course;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewsResponse {

    /**
     * The requested page only.
     */
    private List<Review> reviews;
    /**
     * Five entries, ordered from one star to five stars.
     */
    @SerializedName("review_statistics")
    private List<ReviewStatistic> reviewStatistics;
    @SerializedName("total_reviews")
    private int totalReviews;
    @SerializedName("reviews_average")
    private float reviewsAverage;

    public List<Review> getReviews() {
        return reviews;
    }

    public List<ReviewStatistic> getReviewStatistics() {
        return reviewStatistics;
    }

    public int getTotalReviews() {
        return totalReviews;
    }

    public float getReviewsAverage() {
        return reviewsAverage;
    }

    public static class ReviewStatistic {

        /**
         * Number of reviews with this entry's star count; with the ordering above, index 4 holds
         * the five-star count.
         */
        private int count;
        /**
         * Share of all reviews, 0 to 100.
         */
        private int percent;

        public int getCount() {
            return count;
        }

        public int getPercent() {
            return percent;
        }
    }
}
