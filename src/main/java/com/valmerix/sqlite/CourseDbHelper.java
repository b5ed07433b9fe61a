/*
 * Creates the courses table, one row per saved course details answer; the caller picks the file
 * name and version.
 */
package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database helper for offline courses. Creates the table that {@link CourseProvider} reads and writes.
 */
public class CourseDbHelper extends SQLiteOpenHelper {

    public CourseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // course_id has no UNIQUE constraint, so keeping one row per course relies on
        // CourseDetailsCallback updating once a row exists; course_date holds epoch milliseconds
        // as text.
        db.execSQL("CREATE TABLE courses (_id INTEGER PRIMARY KEY AUTOINCREMENT, course_id TEXT, course_string TEXT, course_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No earlier schema of this project exists to migrate.
    }
}
