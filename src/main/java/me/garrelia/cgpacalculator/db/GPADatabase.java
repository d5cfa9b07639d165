/*
 * Keeps one shared database named gpa_table and exposes its course and semester DAOs. getInstance
 * builds the database on the first call and returns that same object on every later call.
 */
package me.garrelia.cgpacalculator.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import me.garrelia.cgpacalculator.daos.CourseDaos;
import me.garrelia.cgpacalculator.daos.SemesterDaos;

public abstract class GPADatabase extends RoomDatabase {
    private static GPADatabase db = null;

    public abstract CourseDaos getCourseDao();

    public abstract SemesterDaos getSemesterDao();

    public static GPADatabase getInstance(Context context) {
        if (db != null) return db;

        // allowMainThreadQueries lets the fragments run their inserts and sums directly on the UI
        // thread.
        db = Room.databaseBuilder(context, GPADatabase.class, "gpa_table")
                .allowMainThreadQueries().build();

        return db;
    }

}
