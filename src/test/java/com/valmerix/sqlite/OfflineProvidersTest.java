/*
 * Each test builds rows with values, writes them through the resolver and reads them back with
 * read; roundTrip runs insert, query, update, getType and delete on one row in that order, so each
 * step depends on the one before. The last two tests check which keys, nulls and URIs the
 * providers refuse and that a question insert notifies observers.
 */
package com.valmerix.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The three providers, reached as the app reaches them: through its ContentResolver, by the manifest's authorities.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineProvidersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Takes keys and values in turn, e.g. values("a", "1", "b", "2") gives a=1 and b=2; an odd
     * count throws ArrayIndexOutOfBoundsException.
     */
    private static ContentValues values(String... keysAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return values;
    }

    private String read(Uri item, String column) {
        try (Cursor cursor = resolver.query(item, null, null, null, null)) {
            // Returns the first row's column, or null when the query finds no row; the cursor is
            // closed either way.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        }
    }

    /**
     * Inserts a row, reads it back by the URI that the insert returns and by its item URI, updates and deletes it by
     * its item URI, and checks both types. An item URI of null means the one that the insert returns.
     */
    private void roundTrip(String authority, String path, Uri item, ContentValues row, String column) {
        Uri collection = Uri.parse("content://" + authority + "/" + path);
        Uri inserted = resolver.insert(collection, row);
        assertNotNull(inserted);
        // Reading by the returned URI first proves that URI names the new row before the item URI
        // is tried.
        assertEquals(row.getAsString(column), read(inserted, column));
        if (item == null) {
            item = inserted;
        }
        assertEquals(row.getAsString(column), read(item, column));
        // Exactly one row must change, so an item URI matching several rows with the same key
        // fails here.
        assertEquals(1, resolver.update(item, values(column, "changed"), null, null));
        assertEquals("changed", read(item, column));
        // The MIME types join authority and path, e.g.
        // vnd.android.cursor.dir/com.valmerix.grade10/courses for the collection.
        assertEquals("vnd.android.cursor.dir/" + authority + "/" + path, resolver.getType(collection));
        assertEquals("vnd.android.cursor.item/" + authority + "/" + path, resolver.getType(item));
        assertEquals(1, resolver.delete(item, null, null));
        assertEquals(null, read(item, column));
    }

    @Test
    public void activityFeedKeepsEachTimelineTable() {
        // The authority runs the base authority straight into activity_feed with no separator;
        // these tables are reached by the URI the insert returns.
        String authority = "com.valmerix.grade10activity_feed";
        roundTrip(authority, "activity_feed_offline", null, values("feed_data", "feed"), "feed_data");
        roundTrip(authority, "timeline_doc_video", null, values("doc_video_data", "video"), "doc_video_data");
        roundTrip(authority, "timeline_question", null, values("question_data", "question"), "question_data");
        // Proves the provider opens its database under this file name.
        assertTrue(context.getDatabasePath("saved_activity_feed.db").exists());
    }

    @Test
    public void contentPageKeepsItemsByTheirKeys() {
        String authority = "com.valmerix.grade10content_page";
        // Content page rows are reached by their key column in the item URI, not by _id.
        roundTrip(authority, "content_page_offline", Uri.parse("content://" + authority + "/content_page_offline/guid-1"),
                values("content_id", "guid-1", "content_page_data", "page"), "content_page_data");
        roundTrip(authority, "discuss_offline", Uri.parse("content://" + authority + "/discuss_offline/recent"),
                values("list_name", "recent", "list_data", "list"), "list_data");
        roundTrip(authority, "questions_offline", Uri.parse("content://" + authority + "/questions_offline/p7"),
                values("post_id", "p7", "post_data", "post"), "post_data");
    }

    @Test
    public void contentPageChecksOnlySentKeysAndTellsOfNewQuestions() {
        Uri discuss = Uri.parse("content://com.valmerix.grade10content_page/discuss_offline");
        resolver.insert(discuss, values("list_name", "old", "list_data", "list"));
        // Only list_name is sent and the update succeeds, so just the keys present are checked;
        // the row's key becomes "new", which the next update uses.
        assertEquals(1, resolver.update(Uri.withAppendedPath(discuss, "old"), values("list_name", "new"), null, null));
        ContentValues nullData = new ContentValues();
        nullData.putNull("list_data");
        // A null list_data is refused by the provider although the table column allows null.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.update(Uri.withAppendedPath(discuss, "new"), nullData, null, null));

        Uri questions = Uri.parse("content://com.valmerix.grade10content_page/questions_offline");
        boolean[] heard = {false};
        // notifyForDescendants true also covers item URIs below questions; the assert right after
        // insert relies on the change being delivered within insert.
        resolver.registerContentObserver(questions, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                heard[0] = true;
            }
        });
        resolver.insert(questions, values("post_id", "p1", "post_data", "post"));
        assertTrue(heard[0]);
    }

    @Test
    public void courseKeepsCoursesByCourseId() {
        // Course rows are reached by course_id, here 42.
        roundTrip("com.valmerix.grade10", "courses", Uri.parse("content://com.valmerix.grade10/courses/42"),
                values("course_id", "42", "course_string", "{}", "course_date", "today"), "course_string");
        assertTrue(context.getDatabasePath("offline_courses.db").exists());
    }

    @Test
    public void requiredValuesAndUnknownUrisAreRefused() {
        Uri feed = Uri.parse("content://com.valmerix.grade10activity_feed/activity_feed_offline");
        Uri courses = Uri.parse("content://com.valmerix.grade10/courses");
        ContentValues nullDate = values("course_id", "1", "course_string", "{}");
        nullDate.putNull("course_date");
        // In order: a feed row lacking feed_data, a course lacking course_date, a course with null
        // course_date, an update of the collection URI, an insert to an item URI and a query of an
        // unknown path.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(feed, values("other", "x")));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(courses, values("course_id", "1", "course_string", "{}")));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(courses, nullDate));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(courses, nullDate, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(Uri.withAppendedPath(feed, "3"), values("feed_data", "x")));
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(Uri.parse("content://com.valmerix.grade10content_page/unknown"), null, null, null, null));
    }
}
