package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * {@link ContentProvider} for offline courses.
 */
public class CourseProvider extends ContentProvider {

    /** Database helper object */
    public CourseDbHelper dbHelper ;

    /**
     * URI matcher code for the content URI for the courses table
     */
    private static final int COURSE = 100;

    /**
     * URI matcher code for the content URI for a single course in the courses table
     */
    private static final int COURSE_ID = 101;

    /**
     * UriMatcher object to match a content URI to a corresponding code.
     * The input passed into the constructor represents the code to return for the root URI.
     * It's common to use NO_MATCH as the input for this case.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // Static initializer. This is run the first time anything is called from this class.
    static {
        // The calls to addURI() go here, for all of the content URI patterns that the provider
        // should recognize. All paths added to the UriMatcher have a corresponding code to return
        // when a match is found.

        // The content URI of the form "com.valmerix.grade10/courses" will map to the
        // integer code {@link #COURSE}. This URI is used to provide access to MULTIPLE rows
        // of the courses table.
        uriMatcher.addURI("com.valmerix.grade10", "courses", COURSE);

        // The content URI of the form "com.valmerix.grade10/courses/*" will map to the
        // integer code {@link #COURSE_ID}. This URI is used to provide access to ONE single
        // row of the courses table.
        uriMatcher.addURI("com.valmerix.grade10", "courses/*", COURSE_ID);
    }

    /** Tag for the log messages */
    private static final String LOG_TAG = "CourseProvider";

    /**
     * Initialize the provider and the database helper object.
     */
    @Override
    public final boolean onCreate() {
        // Logged at error level every time the provider is created, at process start.
        Log.e("appstart", " CourseDbHelper" );

        // Create and initialize a CourseDbHelper object to gain access to the courses database.
        dbHelper = new CourseDbHelper(getContext(), "offline_courses.db", null, 4);

        // Returning true tells the system the provider loaded. The database is reached later
        // through dbHelper.
        return true;
    }

    /**
     * Perform the query for the given URI. Use the given projection, selection, selection arguments, and sort order.
     */
    @Override
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Get readable database to read data from the database
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        // This cursor will hold the result of the query
        Cursor cursor;

        // Figure out if the URI matcher can match the URI to a specific code
        int match = uriMatcher.match(uri);
        // COURSE and COURSE_ID are the only patterns under this authority. Anything else throws.
        switch (match) {
            // The caller's selection, arguments and sort order pass through unchanged. A null
            // selection returns every course.
            case COURSE:
                // For the COURSE code, query the course table directly with the given
                // projection, selection, selection arguments, and sort order. The cursor
                // could contain multiple rows of the table.
                cursor = database.query("courses", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            // Single courses are keyed by course_id, not _id. The pattern is "*", so any segment
            // matches, but parseId throws NumberFormatException for a non-numeric one such as
            // "abc".
            case COURSE_ID:
                // For the COURSE_ID code, extract out the ID from the URI.
                // For an example URI such as "content://com.valmerix.grade10/courses/3",
                // the selection will be "course_id=?" and the selection argument will be a
                // String array containing the course ID of 3 in this case.
                //
                // For every "?" in the selection, we need to have an element in the selection
                // arguments that will fill in the "?". Since we have 1 question mark in the
                // selection, we have 1 String in the selection arguments' String array.
                selection = "course_id=?" ;
                // Parsing and re-formatting the id normalises it. For example, ".../courses/007"
                // binds "7", so it only finds a row whose course_id compares equal to "7".
                selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };

                // This will perform a query on the course table where the course_id equals 3 to return a
                // Cursor containing one row of the table.
                cursor = database.query("courses", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }

        // Set notification URI on the Cursor,
        // so we know what content URI the Cursor was created for.
        // If the data at this URI changes, then we know we need to update the Cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        // Return the cursor
        return cursor;
    }

    /**
     * Insert new data into the provider with the given ContentValues.
     */
    @Override
    public final Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        // Check that the uri and table match
        final int match = uriMatcher.match(uri);

        // Only the collection URI accepts inserts. ".../courses/3" goes to the default branch and
        // throws.
        switch (match) {
            case COURSE:
                return insertCourse(uri, contentValues) ;
            default:
                throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
    }

    /**
     * Insert course with the given content values. Return the new content URI for that specific row in the database.
     */
    private Uri insertCourse(Uri uri, ContentValues contentValues) {

        // Check that the course id is not null
        String courseId = contentValues.getAsString("course_id");
        // Insert needs all three of course_id, course_string and course_date. A missing key and a
        // null value are both rejected.
        if (courseId == null) {
            throw new IllegalArgumentException("Course requires a course id");
        }

        // Check that the course string is not null
        String courseString = contentValues.getAsString("course_string");
        if (courseString == null) {
            throw new IllegalArgumentException("Course requires data string");
        }

        // Check that the date is not null
        String date = contentValues.getAsString("course_date");
        if (date == null) {
            throw new IllegalArgumentException("Course requires a date");
        }

        // Get writable database
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Insert the new course with the given values
        long id = database.insert("courses", null, contentValues);
        // If the ID is -1, then the insertion failed. Log an error and return null.
        if (id == -1) {
            Log.e(LOG_TAG, "Failed to insert row for " + uri);
            // Insert failure is reported by returning null, not by an exception.
            return null;
        }

        // Notify all listeners that the data at the given URI has changed
        getContext().getContentResolver().notifyChange(uri, null);

        // Return the new URI with the course id appended to the end, as COURSE_ID looks it up
        return Uri.withAppendedPath(uri, courseId);
    }

    /**
     * Updates the data at the given selection and selection arguments, with the new ContentValues.
     */
    @Override
    public final int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        final int match = uriMatcher.match(uri);
        switch (match) {
            case COURSE:
                return updateCourse(uri, contentValues, selection, selectionArgs);
            // The caller's selection is replaced by a course_id lookup. The same parseId rule as
            // in query applies.
            case COURSE_ID:
                // For the COURSE_ID code, extract out the ID from the URI,
                // so we know which row to update. Selection will be "course_id=?" and selection
                // arguments will be a String array containing the actual ID.
                selection = "course_id=?";
                selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
                return updateCourse(uri, contentValues, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * Update course in the database with the given content values.
     */
    public final int updateCourse(Uri uri, ContentValues contentValues, String selection,
                             String[] selectionArgs) {

        // Check that the values are not null
        if (contentValues.containsKey("course_id")) {
            // Each check runs only when its key is present. Omitting a field is allowed for
            // partial updates, but sending it as null is rejected.
            String courseId = contentValues.getAsString("course_id");
            if (courseId == null) {
                throw new IllegalArgumentException("Course requires a course id");
            }
        }

        if (contentValues.containsKey("course_string")) {
            String courseString = contentValues.getAsString("course_string");
            if (courseString == null) {
                throw new IllegalArgumentException("Course requires data string");
            }
        }

        if (contentValues.containsKey("course_date")) {
            String date = contentValues.getAsString("course_date");
            if (date == null) {
                throw new IllegalArgumentException("Course requires a date");
            }
        }

        // If there are no values to update, then don't try to update the database
        if (contentValues.size() == 0) {
            // An empty ContentValues returns 0 without opening the database or notifying.
            return 0;
        }

        // Otherwise, get writable database to update the data
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Returns the number of database rows affected by the update statement
        final int rowsUpdated = database.update("courses", contentValues, selection, selectionArgs);

        // If 1 or more rows were updated, then notify all listeners that the data at the
        // given URI has changed
        if (rowsUpdated != 0) {
            // Listeners are notified only when at least one row changed.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        // Return the number of rows updated
        return rowsUpdated;
    }

    /**
     * Delete the data at the given selection and selection arguments.
     */
    @Override
    public final int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Get writeable database
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        final int match = uriMatcher.match(uri);
        int rowsDeleted ;
        switch (match) {
            // A null selection deletes every course.
            case COURSE:
                // Delete all rows that match the selection and selection args
                rowsDeleted = database.delete("courses", selection, selectionArgs);
                break;
            // Deletes by course_id, with the same numeric requirement on the last segment as query
            // and update.
            case COURSE_ID:
                // Delete a single row given by the ID in the URI
                selection = "course_id=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete("courses", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        // If 1 or more rows were deleted, then notify all listeners that the data at the
        // given URI has changed
        if (rowsDeleted != 0) {
            // Only real deletions notify. Cursors set on ".../courses" also observe the item URIs
            // beneath it.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // Return the number of rows deleted
        return rowsDeleted ;
    }

    /**
     * Returns the MIME type of data for the content URI.
     */
    @Override
    public final String getType(@NonNull Uri uri) {
        // "dir" marks the courses collection and "item" marks one course. An unknown URI throws
        // IllegalStateException.
        final int match = uriMatcher.match(uri);
        switch (match) {
            case COURSE:
                return "vnd.android.cursor.dir/com.valmerix.grade10/courses";
            case COURSE_ID:
                return "vnd.android.cursor.item/com.valmerix.grade10/courses";
            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }
}
