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
 * {@link ContentProvider} for offline content pages.
 */
public class ContentPageProvider extends ContentProvider {

    /** Database helper object */
    public ContentPageDbHelper dbHelper ;

    /**
     * URI matcher code for the content URI for the contents table
     */
    private static final int CONTENT = 200;

    /**
     * URI matcher code for the content URI for a single content in the contents table
     */
    private static final int CONTENT_GUID = 201;

    /**
     * URI matcher code for the content URI for a single content in the contents table
     */
    private static final int CONTENT_ROW_ID = 202;

    /**
     * URI matcher code for the content URI for the discuss table
     */
    private static final int DISCUSS = 400;

    /**
     * URI matcher code for the content URI for a single content in the discuss table
     */
    private static final int DISCUSS_NAME = 402;

    /**
     * URI matcher code for the content URI for the questions table
     */
    private static final int QUESTIONS = 600;

    /**
     * URI matcher code for the content URI for a single content in the questions table
     */
    private static final int QUESTION_POST_ID = 601;

    /**
     * UriMatcher object to accept a content URI and return the code as its match.
     * The input passed into the constructor represents the code to return for the root URI.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // Static initializer. This is run the first time anything is called from this class.
    static {
        // The calls to addURI() go here, for all of the content URI patterns that the provider
        // should recognize. All paths added to the UriMatcher have a corresponding code to return
        // when a match is found.

        // The content URI of the form "com.valmerix.grade10content_page/content_page_offline" matches a content request
        // with the integer code {@link #CONTENT}.
        uriMatcher.addURI("com.valmerix.grade10content_page", "content_page_offline", CONTENT);

        // The content URI of the form "com.valmerix.grade10content_page/content_page_offline/#" matches a single
        // content request identified by a number and matches the integer code {@link #CONTENT_ROW_ID}.
        // It is added before the "*" pattern, since the first pattern added that fits a segment wins.
        uriMatcher.addURI("com.valmerix.grade10content_page", "content_page_offline/#", CONTENT_ROW_ID);

        // The content URI of the form "com.valmerix.grade10content_page/content_page_offline/*" matches a single
        // content request identified by a guid and matches the integer code {@link #CONTENT_GUID}.
        uriMatcher.addURI("com.valmerix.grade10content_page", "content_page_offline/*", CONTENT_GUID);

        // The content URI of the form "com.valmerix.grade10content_page/discuss_offline" matches a discuss request
        // with the integer code {@link #DISCUSS}.
        uriMatcher.addURI("com.valmerix.grade10content_page", "discuss_offline", DISCUSS);

        // The content URI of the form "com.valmerix.grade10content_page/discuss_offline/*" matches a single
        // discuss request identified by a list name and matches the integer code {@link #DISCUSS_NAME}.
        uriMatcher.addURI("com.valmerix.grade10content_page", "discuss_offline/*", DISCUSS_NAME);

        // The content URI of the form "com.valmerix.grade10content_page/questions_offline" matches a questions list request
        // with the integer code {@link #QUESTIONS}.
        // This URI is used to provide access to MULTIPLE rows of the questions table.
        uriMatcher.addURI("com.valmerix.grade10content_page", "questions_offline", QUESTIONS);

        // The content URI of the form "com.valmerix.grade10content_page/questions_offline/*" matches a single question
        // request identified by a postId and matches the integer code {@link #QUESTION_POST_ID}.
        uriMatcher.addURI("com.valmerix.grade10content_page", "questions_offline/*", QUESTION_POST_ID);
    }

    /** Tag for the log messages */
    private static final String LOG_TAG = "ContentPageProvider";

    /**
     * Initialize the provider and the database helper object.
     */
    @Override
    public final boolean onCreate() {
        // Logged at error level every time the provider is created, at process start.
        Log.e("appstart", " ContentPageDbHelper" );

        // Create and initialize a ContentPageDbHelper object to gain access to the content page database.
        dbHelper = new ContentPageDbHelper(getContext()) ;

        // Returning true tells the system the provider loaded. The database is reached later
        // through dbHelper.
        return true;
    }

    /**
     * Perform the query for the given URI. Use the given projection, selection, selection arguments, and sort order.
     */
    @Nullable
    @Override
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Get readable database to read data from the database
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        // This cursor will hold the result of the query
        Cursor cursor;

        // Figure out if the URI matcher can match the URI to a specific code
        int match = uriMatcher.match(uri);
        // Item URIs in this provider bind the last path segment as text, with no numeric parse.
        // This lets string keys such as a content id, list name or post id be used directly.
        switch (match) {
            case CONTENT:
                cursor = database.query("offline_content", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            // Any selection passed with this URI is ignored. For example,
            // ".../content_page_offline/guid-1" queries rows whose content_id is "guid-1", and every
            // row holding that value is returned. A numeric segment is a row id (CONTENT_ROW_ID).
            case CONTENT_GUID:
                cursor = database.query("offline_content", projection,
                        "content_id=?",
                        new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
                break;
            case CONTENT_ROW_ID:
                cursor = database.query("offline_content", projection,
                        "_id=?",
                        new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
                break;
            case DISCUSS:
                cursor = database.query("offline_discuss_list", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            // The last segment is matched against list_name. The caller's selection and arguments
            // are discarded.
            case DISCUSS_NAME:
                cursor = database.query("offline_discuss_list", projection,
                        "list_name=?",
                        new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
                break;
            case QUESTIONS:
                cursor = database.query("offline_question_list", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            // The last segment is matched against post_id. The caller's selection and arguments
            // are discarded.
            case QUESTION_POST_ID:
                cursor = database.query("offline_question_list", projection,
                        "post_id=?",
                        new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }

        // Set notification URI on the Cursor,
        // so we know what content URI the Cursor was created for.
        // If the data at this URI changes, then we know we need to update the Cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    /**
     * Insert new data into the provider with the given ContentValues.
     */
    @Nullable
    @Override
    public final Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        final int match = uriMatcher.match(uri);
        // The writable database is opened before the match is checked, so an unsupported URI still
        // opens it before the exception below.
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Only the three collection URIs accept inserts. Every item pattern goes to the default
        // branch.
        switch (match) {
            case CONTENT:
                // The tag includes the match code, so it reads "deeplink200" for this branch.
                Log.e("deeplink"+match, "_____" );

                // Check that the contentId is not null
                String contentId = contentValues.getAsString("content_id");
                // Both the key column and the data column must be present and non-null. A missing
                // key and a key mapped to null are treated alike.
                if (contentId == null) {
                    throw new IllegalArgumentException("Content requires a content id");
                }

                // Check that the content is not null
                String content = contentValues.getAsString("content_page_data");
                if (content == null) {
                    throw new IllegalArgumentException("Content requires data");
                }
                // SQLiteDatabase.insert returns -1 on failure instead of throwing, for example
                // when contentValues holds a key that is not a column.
                long cId = database.insert("offline_content", null, contentValues);
                // If the ID is -1, then the insertion failed. Log an error and return null.
                if (cId == -1) {
                    Log.e(LOG_TAG, "Failed to insert row for " + uri);
                    // The caller receives null rather than an exception and must check for it.
                    return null;
                }

                // Notify all listeners that the data at the given URI has changed
                getContext().getContentResolver().notifyChange(uri, null);

                // Return the new URI with the ID appended to the end
                return ContentUris.withAppendedId(uri, cId);

            // Discuss rows need both "list_name" and "list_data" to be non-null.
            case DISCUSS:
                // Check that the list_name is not null
                String listName = contentValues.getAsString("list_name");
                if (listName == null) {
                    throw new IllegalArgumentException("Content requires a guid");
                }

                // Check that the list_data is not null
                String listData = contentValues.getAsString("list_data");
                if (listData == null) {
                    throw new IllegalArgumentException("Content requires this field");
                }

                long lId = database.insert("offline_discuss_list", null, contentValues);
                // If the ID is -1, then the insertion failed. Log an error and return null.
                if (lId == -1) {
                    Log.e(LOG_TAG, "Failed to insert row for " + uri);
                    return null;
                }

                // Notify all listeners that the data at the given URI has changed
                getContext().getContentResolver().notifyChange(uri, null);

                // Return the new URI with the list name appended to the end, as DISCUSS_NAME looks it up
                return Uri.withAppendedPath(uri, listName);

            // Question rows need both "post_id" and "post_data" to be non-null.
            case QUESTIONS:
                // Check that the post_id is not null
                String postId = contentValues.getAsString("post_id");
                if (postId == null) {
                    throw new IllegalArgumentException("Question requires a post id.");
                }

                // Check that the post_data is not null
                String postData = contentValues.getAsString("post_data");
                if (postData == null) {
                    throw new IllegalArgumentException("Question requires post data");
                }

                long qId = database.insert("offline_question_list", null, contentValues);
                // If the ID is -1, then the insertion failed. Log an error and return null.
                if (qId == -1) {
                    Log.e(LOG_TAG, "Failed to insert row for " + uri);
                    return null;
                }

                // Notify all listeners that the data at the given URI has changed
                getContext().getContentResolver().notifyChange(uri, null);

                return Uri.withAppendedPath(uri, postId);

            default:
                throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
    }
    /**
     * Updates the data at the given selection and selection arguments, with the new ContentValues.
     */
    @Override
    public final int update(@NonNull Uri uri, @Nullable ContentValues contentValues,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        // Item codes bind the raw last segment to their key column in place of the caller's
        // selection. Collection codes pass the caller's selection through.
        final int match = uriMatcher.match(uri);
        switch (match) {
            case CONTENT:
                return updateContent(uri, contentValues, selection, selectionArgs);
            case CONTENT_GUID:
                // For example, ".../content_page_offline/guid-1" updates every row whose content_id
                // is "guid-1", not only one.
                return updateContent(uri, contentValues, "content_id=?",
                        new String[]{uri.getLastPathSegment()});
            case CONTENT_ROW_ID:
                return updateContent(uri, contentValues, "_id=?",
                        new String[]{uri.getLastPathSegment()});
            case DISCUSS:
                return updateDiscuss(uri, contentValues, selection, selectionArgs);
            case DISCUSS_NAME:
                // Updates rows by list_name taken from the last segment.
                return updateDiscuss(uri, contentValues, "list_name=?",
                        new String[]{uri.getLastPathSegment()});
            case QUESTIONS:
                return updateQuestionList(uri, contentValues, selection, selectionArgs);
            case QUESTION_POST_ID:
                // Updates rows by post_id taken from the last segment.
                return updateQuestionList(uri, contentValues, "post_id=?",
                        new String[]{uri.getLastPathSegment()});
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * Update content in the database with the given content values.
     */
    public final int updateContent(Uri uri, ContentValues contentValues, String selection,
                              String[] selectionArgs) {

        // Check that the values are not null
        if (contentValues.containsKey("content_id")) {
            // Each check runs only when its key is present. Absent keys are allowed for partial
            // updates, but a key sent as null is rejected before anything is written.
            String contentId = contentValues.getAsString("content_id");
            if (contentId == null) {
                throw new IllegalArgumentException("Content requires a guid");
            }
        }
        if (contentValues.containsKey("content_page_data")) {
            String content = contentValues.getAsString("content_page_data");
            if (content == null) {
                throw new IllegalArgumentException("Content requires this field");
            }
        }

        // If there are no values to update, then don't try to update the database
        if (contentValues.size() == 0) {
            // An empty ContentValues returns 0 without opening the database or notifying.
            return 0;
        }

        // Otherwise, get writable database to update the data
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Update the contents
        final int rowsUpdated = database.update("offline_content", contentValues, selection, selectionArgs);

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
     * Update discuss list in the database with the given content values.
     */
    public final int updateDiscuss(Uri uri, ContentValues contentValues, String selection,
                              String[] selectionArgs) {

        // Check that the values are not null
        if (contentValues.containsKey("list_name")) {
            // "list_name" may be left out, but if it is sent it must not be null.
            String listName = contentValues.getAsString("list_name");
            if (listName == null) {
                throw new IllegalArgumentException("list requires a name");
            }
        }
        if (contentValues.containsKey("list_data")) {
            String listData = contentValues.getAsString("list_data");
            if (listData == null) {
                throw new IllegalArgumentException("list requires data");
            }
        }

        // If there are no values to update, then don't try to update the database
        if (contentValues.size() == 0) {
            // Nothing to write, so the database is not opened.
            return 0;
        }

        // Otherwise, get writable database to update the data
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Update the discuss lists
        final int rowsUpdated = database.update("offline_discuss_list", contentValues, selection, selectionArgs);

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
     * Update question list in the database with the given content values.
     */
    public final int updateQuestionList(Uri uri, ContentValues contentValues, String selection,
                              String[] selectionArgs) {

        // Check that the values are not null
        if (contentValues.containsKey("post_id")) {
            // Same partial-update rule for "post_id" and "post_data": absent is allowed, null is
            // rejected.
            String postId = contentValues.getAsString("post_id");
            if (postId == null) {
                throw new IllegalArgumentException("question requires a post id");
            }
        }
        if (contentValues.containsKey("post_data")) {
            String postData = contentValues.getAsString("post_data");
            if (postData == null) {
                throw new IllegalArgumentException("question requires post data");
            }
        }

        // If there are no values to update, then don't try to update the database
        if (contentValues.size() == 0) {
            // Nothing to write, so the database is not opened.
            return 0;
        }

        // Otherwise, get writable database to update the data
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // Update the questions list
        final int rowsUpdated = database.update("offline_question_list", contentValues, selection, selectionArgs);

        // If 1 or more rows were updated, then notify all listeners that the data at the
        // given URI has changed
        if (rowsUpdated != 0 && getContext() != null) {
            // This is the only helper that also skips the notification when getContext() returns
            // null.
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

        // The writable database is opened before the match, even for URIs that then throw.
        final int match = uriMatcher.match(uri);
        int rowsDeleted ;
        switch (match) {
            // A null selection deletes every row of offline_content. The same applies to the
            // DISCUSS and QUESTIONS branches.
            case CONTENT:
                // Delete all rows that match the selection and selection args
                rowsDeleted = database.delete("offline_content", selection, selectionArgs);
                break ;
            // The text in the last segment is bound as-is to content_id. Every row holding that
            // value is removed.
            case CONTENT_GUID:
                // Delete a single row given by the GUID in the URI
                rowsDeleted = database.delete("offline_content", "content_id=?", new String[]{uri.getLastPathSegment()});
                break ;
            case CONTENT_ROW_ID:
                // Delete a single row given by the ID in the URI
                rowsDeleted = database.delete("offline_content", "_id=?", new String[]{uri.getLastPathSegment()});
                break ;
            case DISCUSS:
                // Delete all rows that match the selection and selection args
                rowsDeleted = database.delete("offline_discuss_list", selection, selectionArgs);
                break ;
            // Removes every row whose list_name equals the last segment.
            case DISCUSS_NAME:
                // Delete a single row given by the list name in the URI
                rowsDeleted = database.delete("offline_discuss_list", "list_name=?", new String[]{uri.getLastPathSegment()});
                break ;
            case QUESTIONS:
                // Delete all rows that match the selection and selection args
                rowsDeleted = database.delete("offline_question_list", selection, selectionArgs);
                break ;
            // Removes every row whose post_id equals the last segment.
            case QUESTION_POST_ID:
                // Delete a single row given by the post id in the URI
                rowsDeleted = database.delete("offline_question_list", "post_id=?", new String[]{uri.getLastPathSegment()});
                break ;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        // If 1 or more rows were deleted, then notify all listeners that the data at the
        // given URI has changed
        if (rowsDeleted != 0) {
            // Only real deletions notify. Cursors set on the collection URI also observe item URIs
            // beneath it.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // Return the number of rows deleted
        return rowsDeleted ;

    }

    /**
     * Returns the MIME type of data for the content URI.
     */
    @Nullable
    @Override
    public final String getType(@NonNull Uri uri) {
        // "dir" marks collection URIs and "item" marks single-key URIs. An unknown URI throws
        // IllegalStateException.
        final int match = uriMatcher.match(uri);
        switch (match) {
            case CONTENT:
                return "vnd.android.cursor.dir/com.valmerix.grade10content_page/content_page_offline";
            case CONTENT_GUID:
            // Both item patterns of offline_content share the same item type.
            case CONTENT_ROW_ID:
                return "vnd.android.cursor.item/com.valmerix.grade10content_page/content_page_offline";
            case DISCUSS:
                return "vnd.android.cursor.dir/com.valmerix.grade10content_page/discuss_offline";
            case DISCUSS_NAME:
                return "vnd.android.cursor.item/com.valmerix.grade10content_page/discuss_offline";
            case QUESTIONS:
                return "vnd.android.cursor.dir/com.valmerix.grade10content_page/questions_offline";
            case QUESTION_POST_ID:
                return "vnd.android.cursor.item/com.valmerix.grade10content_page/questions_offline";
            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }
}
