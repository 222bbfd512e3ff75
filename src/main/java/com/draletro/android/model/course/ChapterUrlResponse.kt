/*
 * Gson model for a chapter's playback data, exposing the streaming URL, its subtitle tracks and
 * whether a video can be played.
 */
package com.draletro.android.model.course

import com.google.gson.annotations.SerializedName

class ChapterUrlResponse {
    @SerializedName("item")
    var itemChapter: ItemChapter? = null

    val isVideoAvailable: Boolean
        get() {
            val url = getHlsStreamingUrl()
            return !(url == null || url.isEmpty())
        }

    fun getHlsStreamingUrl(): String? {
        // A missing item becomes an empty string here, so isVideoAvailable reports false both for
        // no item and for an empty url.
        return this.itemChapter?.url ?: ""
    }

    fun getSubTitlesList(): ArrayList<SubTitle>? {
        return this.itemChapter?.subtitles
    }


    inner class ItemChapter {
        var id = 0

        var name = ""

        var url = ""

        var subtitles = arrayListOf<SubTitle>()
    }
}
