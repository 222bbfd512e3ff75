package com.draletro.android.model.mycourse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckWishListResponse {
    @SerializedName("wishlist")
    private List<WishListCourse> courses;


    /**
     * courseId must be a decimal integer string, or parseInt throws NumberFormatException. Returns
     * true as soon as one wishlist course id matches, and false otherwise.
     */
    public boolean checkWishlist(String courseId){
        int idCheck = Integer.parseInt(courseId);
        boolean inWishList = false;
        for (WishListCourse wish: courses){
            int apiID = wish.getCourseId();
            if (apiID == idCheck){
                inWishList = true;
            }else{
                inWishList = false;
            }
            if (inWishList){
                break;
            }
        }

        return inWishList;

    }

    /**
     * Inner class holding only the course id of each wishlist entry.
     */
    public class WishListCourse {
        @SerializedName("course_id")
        private int courseId;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }
    }
}
