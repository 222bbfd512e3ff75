package com.player.background.library.client.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Local store of where the user stopped: the position in each chapter and the last chapter of
 * each course.
 */
@Database(entities = {ChapterLearnHistory.class, CourseLearnHistory.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "learn_history.db";

    private static AppDatabase instance;

    public abstract LearnHistoryDao learnHistoryDao();

    public static synchronized AppDatabase getAppDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                    .build();
        }
        return instance;
    }
}
