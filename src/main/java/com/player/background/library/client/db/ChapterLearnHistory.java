/*
 * Room entity stored in a table named after the class, with one row per chapterId. Room builds it
 * through the empty constructor and fills the private fields through the setters.
 */
package com.player.background.library.client.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The position, in milliseconds, where playback of a chapter stopped.
 */
@Entity
public class ChapterLearnHistory {

    @PrimaryKey
    private int chapterId;

    private long lastPosition;

    public ChapterLearnHistory() {
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }
}
