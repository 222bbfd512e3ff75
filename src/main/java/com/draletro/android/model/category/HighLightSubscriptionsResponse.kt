/*
 * Gson model for the highlighted-subscriptions reply: the course list plus a count, with courses
 * left null when absent.
 */
package com.draletro.android.model.category

import com.google.gson.annotations.SerializedName
import com.draletro.android.model.main.HighlightCourse

class HighLightSubscriptionsResponse {
    @SerializedName("subscription_courses")
    var courses: List<HighlightCourse>? = null

    @SerializedName("count")
    var totalCount: Int = 0
}
