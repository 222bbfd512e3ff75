/*
 * Wraps the single Chapter object found under the "chapters" key of a chapter-detail response.
 */
package com.draletro.android.model.course;

public class ChapterDetailResponse {
    private Chapter chapters;

    public Chapter getChapters() {
        return chapters;
    }

    public void setChapters(Chapter chapters) {
        this.chapters = chapters;
    }
}
