/*
 * Room DAO over the two learn-history tables. Both saves are REPLACE inserts, so they act as
 * upserts keyed by the primary id and return the row id. The chapter lookup is a blocking query
 * that gives null when no row exists. The course lookup is LiveData that re-emits whenever its
 * table changes.
 */
package com.player.background.library.client.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface LearnHistoryDao {

    @Query("SELECT * FROM CourseLearnHistory WHERE courseId = :courseId")
    LiveData<CourseLearnHistory> loadCourseLearnHistoryLive(String courseId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long saveCourseLearnHistory(CourseLearnHistory courseLearnHistory);

    @Query("SELECT * FROM ChapterLearnHistory WHERE chapterId = :chapterId")
    ChapterLearnHistory loadChapterLearnHistory(String chapterId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long saveChapterLearnHistory(ChapterLearnHistory chapterLearnHistory);

    @Query("DELETE FROM ChapterLearnHistory WHERE chapterId = :chapterId")
    int removeChapterLearnHistory(String chapterId);

    @Query("DELETE FROM ChapterLearnHistory")
    void deleteAllChapterLearn();

    @Query("DELETE FROM CourseLearnHistory")
    void deleteAllCourseLearn();
}
