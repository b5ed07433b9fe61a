package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * {@link ContentProvider} for the offline activity feed.
 */
public class ActivityFeedProvider extends ContentProvider {

    /** Database helper object */
    public ActivityFeedDbHelper dbHelper ;

    /**
     * URI matcher code for the content URI for the activity feed table
     */
    private static final int FEED = 100;

    /**
     * URI matcher code for the content URI for a single feed in the feed table
     */
    private static final int FEED_ID = 101;

    /**
     * URI matcher code for the content URI for a single doc or video row in the timeline table
     */
    private static final int DOC_VIDEO_ID = 301;

    /**
     * URI matcher code for the content URI for the doc or video rows of the timeline table
     */
    private static final int DOC_VIDEO = 300;

    /**
     * URI matcher code for the content URI for a single question row in the timeline table
     */
    private static final int QUESTION_ID = 501;

    /**
     * URI matcher code for the content URI for the question rows of the timeline table
     */
    private static final int QUESTION = 500;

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

        // The content URI of the form "com.valmerix.grade10activity_feed/activity_feed_offline" will map to the
        // integer code {@link #FEED}. This URI is used to provide access to MULTIPLE rows
        // of the feed table.
        uriMatcher.addURI("com.valmerix.grade10activity_feed", "activity_feed_offline", FEED);

        // The content URI of the form "com.valmerix.grade10activity_feed/activity_feed_offline/*" will map to the
        // integer code {@link #FEED_ID}. This URI is used to provide access to ONE single
        // row of the feed table.
        uriMatcher.addURI("com.valmerix.grade10activity_feed", "activity_feed_offline/*", FEED_ID);

        // The content URI of the form "com.valmerix.grade10activity_feed/timeline_doc_video" will map to the
        // integer code {@link #DOC_VIDEO}. This URI is used to provide access to MULTIPLE rows
        // of the timeline table.
        uriMatcher.addURI("com.valmerix.grade10activity_feed", "timeline_doc_video", DOC_VIDEO);

        // The content URI of the form "com.valmerix.grade10activity_feed/timeline_doc_video/#" will map to the
        // integer code {@link #DOC_VIDEO_ID}. This URI is used to provide access to ONE single
        // row of the timeline table.
        //
        // In this case, the "#" wildcard is used where "#" can be substituted for an integer.
        // For example, "com.valmerix.grade10activity_feed/timeline_doc_video/3" matches, but
        // "com.valmerix.grade10activity_feed/timeline_doc_video" (without a number at the end) doesn't match.
        uriMatcher.addURI("com.valmerix.grade10activity_feed", "timeline_doc_video/#", DOC_VIDEO_ID);

        // The content URI of the form "com.valmerix.grade10activity_feed/timeline_question" will map to the
        // integer code {@link #QUESTION}. This URI is used to provide access to MULTIPLE rows
        // of the timeline table.
        uriMatcher.addURI("com.valmerix.grade10activity_feed", "timeline_question", QUESTION);

        // The content URI of the form "com.valmerix.grade10activity_feed/timeline_question/#" will map to the
        // integer code {@link #QUESTION_ID}. This URI is used to provide access to ONE single
        // row of the timeline table.
        //
        // In this case, the "#" wildcard is used where "#" can be substituted for an integer.
        // For example, "com.valmerix.grade10activity_feed/timeline_question/3" matches, but
        // "com.valmerix.grade10activity_feed/timeline_question" (without a number at the end) doesn't match.
        uriMatcher.addURI("com.valmerix.grade10activity_feed", "timeline_question/#", QUESTION_ID);
    }


    /** Tag for the log messages */
    private static final String LOG_TAG = "ActivityFeedProvider";

    /**
     * Initialize the provider and the database helper object.
     */
    @Override
    public final boolean onCreate() {
        // Logged at error level every time the provider is created. Providers are created when the
        // app process starts, before any query reaches them.
        Log.e("appstart", " ActivityFeedDbHelper" );

        // Create and initialize a ActivityFeedDbHelper object to gain access to the feed page database.
        dbHelper = new ActivityFeedDbHelper(getContext(), "saved_activity_feed.db", null, 3);

        // Returning true tells the system the provider loaded. The database is only reached later,
        // through dbHelper, inside each operation.
        return true ;
    }

    /**
     * Perform the query for the given URI. Use the given projection, selection, selection arguments, and sort order.
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Get readable database
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        // This cursor will hold the result of the query
        Cursor cursor;

        // Figure out if the URI matcher can match the URI to a specific code
        int match = uriMatcher.match(uri);
        // Each match code selects exactly one table. A URI matching none of the six patterns,
        // including one with a different authority, goes to the default branch and throws, so no
        // cursor is returned for it.
        switch (match) {
            // Collection URI: the caller's selection, arguments and sort order reach SQLite
            // unchanged. A null selection returns every row of offline_feed.
            case FEED:
                // For the FEED code, query the feed table directly with the given
                // projection, selection, selection arguments, and sort order. The cursor
                // could contain multiple rows of the table.
                cursor = database.query("offline_feed", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            // FEED_ID was registered with "*", so any last segment matches here.
            // ContentUris.parseId still needs that segment to be a number, so a segment such as
            // "x" makes it throw NumberFormatException instead of giving an empty cursor.
            case FEED_ID:
                // For the FEED_ID code, extract out the ID from the URI.
                // For an example URI such as "content://com.valmerix.grade10activity_feed/activity_feed_offline/3",
                // the selection will be "_id=?" and the selection argument will be a
                // String array containing the actual ID of 3 in this case.
                //
                // For every "?" in the selection, we need to have an element in the selection
                // arguments that will fill in the "?". Since we have 1 question mark in the
                // selection, we have 1 String in the selection arguments' String array.
                selection = "_id=?" ;
                // The caller's own selection and arguments are discarded here, so any extra filter
                // sent with an item URI has no effect.
                selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };

                // This will perform a query on the feed table where the _id equals 3 to return a
                // Cursor containing one row of the table.
                cursor = database.query("offline_feed", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            // Same pass-through as FEED, against offline_doc_video.
            case DOC_VIDEO:
                // For the DOC_VIDEO code, query the timeline table directly with the given
                // projection, selection, selection arguments, and sort order. The cursor
                // could contain multiple rows of the table.
                cursor = database.query("offline_doc_video", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            // "#" only matches digits, so parseId always gets a number here. For example,
            // ".../timeline_doc_video/3" becomes "_id=?" bound to {"3"}.
            case DOC_VIDEO_ID:
                // For the DOC_VIDEO_ID code, extract out the ID from the URI.
                // For an example URI such as "content://com.valmerix.grade10activity_feed/timeline_doc_video/3",
                // the selection will be "_id=?" and the selection argument will be a
                // String array containing the actual ID of 3 in this case.
                //
                // For every "?" in the selection, we need to have an element in the selection
                // arguments that will fill in the "?". Since we have 1 question mark in the
                // selection, we have 1 String in the selection arguments' String array.
                selection = "_id=?";
                selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };

                // This will perform a query on the timeline table where the _id equals 3 to return a
                // Cursor containing one row of the table.
                cursor = database.query("offline_doc_video", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            // Same pass-through as FEED, against offline_question.
            case QUESTION:
                // For the QUESTION code, query the timeline table directly with the given
                // projection, selection, selection arguments, and sort order. The cursor
                // could contain multiple rows of the table.
                cursor = database.query("offline_question", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            // As with DOC_VIDEO_ID, the "#" pattern ensures parseId receives a numeric segment.
            case QUESTION_ID:
                // For the QUESTION_ID code, extract out the ID from the URI.
                // For an example URI such as "content://com.valmerix.grade10activity_feed/timeline_question/3",
                // the selection will be "_id=?" and the selection argument will be a
                // String array containing the actual ID of 3 in this case.
                //
                // For every "?" in the selection, we need to have an element in the selection
                // arguments that will fill in the "?". Since we have 1 question mark in the
                // selection, we have 1 String in the selection arguments' String array.
                selection = "_id=?";
                selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };

                // This will perform a query on the timeline table where the _id equals 3 to return a
                // Cursor containing one row of the table.
                cursor = database.query("offline_question", projection, selection, selectionArgs,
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
    public final Uri insert(Uri uri, ContentValues contentValues) {

        // Check that the uri and table match
        final int match = uriMatcher.match(uri);

        // The writable database is opened before the match is checked, so an unsupported URI still
        // opens it before the exception below.
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Receives the new row id from SQLiteDatabase.insert, which returns -1 when the row could
        // not be written.
        long id ;
        switch (match) {
            // Only collection URIs accept inserts. Posting to an item URI such as
            // ".../activity_feed_offline/3" reaches the default branch and throws.
            case FEED:
                // Check that the feed is not null
                String feed = contentValues.getAsString("feed_data");
                // A missing "feed_data" key and a key mapped to null are both rejected. No other
                // column in contentValues is checked.
                if (feed == null) {
                    throw new IllegalArgumentException("feed requires data");
                }
                // Every key in contentValues is written as a column. A key that is not a column of
                // offline_feed makes insert return -1 rather than throw.
                id = database.insert("offline_feed", null, contentValues);
                if (id == -1) {
                    Log.e(LOG_TAG, "Failed to insert row for " + uri);
                    // Failure is reported by returning null, not by an exception, so callers must
                    // check the returned Uri.
                    return null;
                }

                // Notify all listeners that the data at the given URI has changed
                getContext().getContentResolver().notifyChange(uri, null);

                // Return the new URI with the ID appended to the end
                return ContentUris.withAppendedId(uri, id);

            case DOC_VIDEO:
                // Check that the doc_video is not null
                String docVideo = contentValues.getAsString("doc_video_data");
                // Same rule as the feed branch, keyed on "doc_video_data".
                if (docVideo == null) {
                    throw new IllegalArgumentException("timeline requires data");
                }
                // On success the result is the collection URI plus the row id. For example, row 7
                // gives ".../timeline_doc_video/7", which matches DOC_VIDEO_ID.
                id = database.insert("offline_doc_video", null, contentValues);
                if (id == -1) {
                    Log.e(LOG_TAG, "Failed to insert row for " + uri);
                    return null;
                }

                // Notify all listeners that the data at the given URI has changed
                getContext().getContentResolver().notifyChange(uri, null);

                // Return the new URI with the ID appended to the end
                return ContentUris.withAppendedId(uri, id);

            case QUESTION:
                // Check that the question is not null
                String question = contentValues.getAsString("question_data");
                // Same rule as the feed branch, keyed on "question_data".
                if (question == null) {
                    throw new IllegalArgumentException("timeline requires data");
                }
                id = database.insert("offline_question", null, contentValues);
                if (id == -1) {
                    Log.e(LOG_TAG, "Failed to insert row for " + uri);
                    return null;
                }

                // Notify all listeners that the data at the given URI has changed
                getContext().getContentResolver().notifyChange(uri, null);

                // Return the new URI with the ID appended to the end
                return ContentUris.withAppendedId(uri, id);
            // Reached for unknown URIs and for every item URI, since none of them support inserts.
            default:
                throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }

    }

    /**
     * Updates the data at the given selection and selection arguments, with the new ContentValues.
     */
    @Override
    public final int update(Uri uri, ContentValues contentValues, String selection,
                      String[] selectionArgs) {
        // Collection codes forward the caller's selection as given. Item codes replace it with an
        // _id lookup before delegating, so the helpers always receive a finished selection.
        final int match = uriMatcher.match(uri);
        switch (match) {
            case FEED:
                return updateFeed(uri, contentValues, selection, selectionArgs);
            // Registered with "*", so a non-numeric last segment matches but makes parseId throw
            // NumberFormatException.
            case FEED_ID:
                // 1 question mark in the selection, we have 1 String in the selection arguments' String array.
                selection = "_id=?" ;
                // For example, ".../activity_feed_offline/12" touches only the row with _id 12. If
                // that row no longer exists, the result is 0.
                selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
                return updateFeed(uri, contentValues, selection, selectionArgs);
            case DOC_VIDEO:
                return updateDocVideo(uri, contentValues, selection, selectionArgs);
            // "#" ensures parseId receives a numeric segment here and in the QUESTION_ID branch.
            case DOC_VIDEO_ID:
                // For the DOC_VIDEO_ID code, extract out the ID from the URI,
                // so we know which row to update. Selection will be "_id=?" and selection
                // arguments will be a String array containing the actual ID.
                selection = "_id=?";
                selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
                return updateDocVideo(uri, contentValues, selection, selectionArgs);
            case QUESTION:
                return updateQuestion(uri, contentValues, selection, selectionArgs);
            case QUESTION_ID:
                // For the QUESTION_ID code, extract out the ID from the URI,
                // so we know which row to update. Selection will be "_id=?" and selection
                // arguments will be a String array containing the actual ID.
                selection = "_id=?";
                selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
                return updateQuestion(uri, contentValues, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * Update feed in the database with the given content values.
     */
    public final int updateFeed(Uri uri, ContentValues contentValues, String selection,
                            String[] selectionArgs) {

        // Check that the values are not null
        if (contentValues.containsKey("feed_data")) {
            // This check runs only when the key is present. Leaving "feed_data" out is allowed for
            // partial updates, but sending it as null is rejected before anything is written.
            String feed = contentValues.getAsString("feed_data");
            if (feed == null) {
                throw new IllegalArgumentException("offline feed requires data");
            }
        }

        // If there are no values to update, then don't try to update the database
        if (contentValues.size() == 0) {
            // An empty ContentValues returns 0 without opening the database, so no change
            // notification is sent either.
            return 0;
        }

        // Otherwise, get writable database to update the data
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // A null selection updates every row of offline_feed.
        final int rowsUpdated = database.update("offline_feed", contentValues, selection, selectionArgs);

        // If 1 or more rows were updated, then notify all listeners that the data at the
        // given URI has changed
        if (rowsUpdated != 0) {
            // Listeners are notified only when a row actually changed. An update that matches
            // nothing leaves observing cursors alone.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // Return the number of rows updated
        return rowsUpdated;
    }

    /**
     * Update docVideo in the database with the given content values.
     */
    public final int updateDocVideo(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // Check that the values are not null
        if (contentValues.containsKey("doc_video_data")) {
            // Same partial-update rule, keyed on "doc_video_data": an absent key is allowed, a
            // null value is rejected.
            String docVideo = contentValues.getAsString("doc_video_data");
            if (docVideo == null) {
                throw new IllegalArgumentException("offline feed requires data");
            }
        }

        // If there are no values to update, then don't try to update the database
        if (contentValues.size() == 0) {
            // Nothing to write, so the database is not opened.
            return 0;
        }

        // Otherwise, get writable database to update the data
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // A null selection updates every row of offline_doc_video.
        final int rowsUpdated = database.update("offline_doc_video", contentValues, selection, selectionArgs);

        // If 1 or more rows were updated, then notify all listeners that the data at the
        // given URI has changed
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // Return the number of rows updated
        return rowsUpdated;
    }

    /**
     * Update question in the database with the given content values.
     */
    public final int updateQuestion(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // Check that the values are not null
        if (contentValues.containsKey("question_data")) {
            // Same partial-update rule, keyed on "question_data".
            String question = contentValues.getAsString("question_data");
            if (question == null) {
                throw new IllegalArgumentException("offline feed requires data");
            }
        }

        // If there are no values to update, then don't try to update the database
        if (contentValues.size() == 0) {
            // Nothing to write, so the database is not opened.
            return 0;
        }

        // Otherwise, get writable database to update the data
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // A null selection updates every row of offline_question.
        final int rowsUpdated = database.update("offline_question", contentValues, selection, selectionArgs);

        // If 1 or more rows were updated, then notify all listeners that the data at the
        // given URI has changed
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // Return the number of rows updated
        return rowsUpdated;
    }

    /**
     * Delete the data at the given selection and selection arguments.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        // Get writeable database
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        final int match = uriMatcher.match(uri);
        int rowsDeleted ;
        switch (match) {
            // A null selection deletes every row of offline_feed.
            case FEED:
                // Delete all rows that match the selection and selection args
                rowsDeleted = database.delete("offline_feed", selection, selectionArgs);
                break ;
            // Same "*" pattern as in query, so a non-numeric last segment makes parseId throw
            // NumberFormatException.
            case FEED_ID:
                // Delete a single row given by the ID in the URI
                selection = "_id=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete("offline_feed", selection, selectionArgs);
                break ;
            case DOC_VIDEO:
                // Delete all rows that match the selection and selection args
                rowsDeleted = database.delete("offline_doc_video", selection, selectionArgs);
                break ;
            // "#" pattern, so only numeric ids reach parseId here and in QUESTION_ID.
            case DOC_VIDEO_ID:
                // Delete a single row given by the ID in the URI
                selection = "_id=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete("offline_doc_video", selection, selectionArgs);
                break ;
            case QUESTION:
                // Delete all rows that match the selection and selection args
                rowsDeleted = database.delete("offline_question", selection, selectionArgs);
                break ;
            case QUESTION_ID:
                // Delete a single row given by the ID in the URI
                selection = "_id=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete("offline_question", selection, selectionArgs);
                break ;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        // If 1 or more rows were deleted, then notify all listeners that the data at the
        // given URI has changed
        if (rowsDeleted != 0) {
            // The notification goes to the URI as passed in. Cursors set up with
            // setNotificationUri on the collection URI also observe its descendants, so they are
            // told about single-row deletes as well.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // Return the number of rows deleted
        return rowsDeleted ;
    }

    /**
     * Returns the MIME type of data for the content URI.
     */
    @Override
    public final String getType(Uri uri) {
        // "dir" types describe the collection URIs and "item" types the single-row ones. The part
        // after the slash repeats the authority and path of each pattern.
        final int match = uriMatcher.match(uri);
        switch (match) {
            case FEED:
                return "vnd.android.cursor.dir/com.valmerix.grade10activity_feed/activity_feed_offline";
            case FEED_ID:
                return "vnd.android.cursor.item/com.valmerix.grade10activity_feed/activity_feed_offline";
            case DOC_VIDEO:
                return "vnd.android.cursor.dir/com.valmerix.grade10activity_feed/timeline_doc_video";
            case DOC_VIDEO_ID:
                return "vnd.android.cursor.item/com.valmerix.grade10activity_feed/timeline_doc_video";
            case QUESTION:
                return "vnd.android.cursor.dir/com.valmerix.grade10activity_feed/timeline_question";
            case QUESTION_ID:
                return "vnd.android.cursor.item/com.valmerix.grade10activity_feed/timeline_question";
            default:
                // Unlike the other operations, an unknown URI here throws IllegalStateException
                // rather than IllegalArgumentException.
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }
}
