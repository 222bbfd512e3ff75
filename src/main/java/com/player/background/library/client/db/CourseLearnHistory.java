/*
 * Room entity holding one row per courseId; saving again under the same id through the REPLACE
 * insert in LearnHistoryDao overwrites the stored index. Room needs the empty constructor and the
 * setters to fill the private fields.
 */
package com.player.background.library.client.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The playlist index of the chapter last prepared in a course.
 */
@Entity
public class CourseLearnHistory {

    @PrimaryKey
    private int courseId;

    private int lastIndexOfChapterInPlayList;

    public CourseLearnHistory() {
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getLastIndexOfChapterInPlayList() {
        return lastIndexOfChapterInPlayList;
    }

    public void setLastIndexOfChapterInPlayList(int lastIndexOfChapterInPlayList) {
        this.lastIndexOfChapterInPlayList = lastIndexOfChapterInPlayList;
    }
}
