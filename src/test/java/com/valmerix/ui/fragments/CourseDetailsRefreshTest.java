/*
 * Before each test an HTTP server starts on a free local port and valmerix.api.url points at it;
 * openCourse queues one answer and starts the activity, the handler records each request and
 * replies with the next answer, and the tests poll for the row or log that the background callback
 * leaves.
 */
package com.valmerix.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.valmerix.datamodels.Course;
import com.valmerix.ui.activities.ChapterWiseTestsActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The course screen, started as Android starts it, asks a course details server on this machine again and keeps
 * its answer in CourseProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsRefreshTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Uri course101 = Uri.parse("content://com.valmerix.grade10/courses/101");
    /** Each request that reached the server, as its path and form body */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /**
     * One answer per expected request; remove throws when the queue is empty, so an unexpected
     * request fails in the handler.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back below.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String answer = answers.remove();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // An answer starting with { goes out as 200, anything else as 404, e.g. "unknown
            // course".
            exchange.sendResponseHeaders(answer.startsWith("{") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set before any activity starts, since RestClient reads the property whenever it builds
        // the service.
        System.setProperty("valmerix.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void openCourse(String courseId, String answer) {
        answers.add(answer);
        Intent intent = new Intent(context, ChapterWiseTestsActivity.class).putExtra("course", new Course(courseId));
        // setup runs create, start and resume, so the fragment is created and its LiveData
        // delivers.
        Robolectric.buildActivity(ChapterWiseTestsActivity.class, intent).setup();
    }

    private String savedCourse() {
        try (Cursor cursor = context.getContentResolver().query(course101, null, null, null, null)) {
            // A second row for course 101 would mean an insert happened where an update belonged.
            assertTrue(cursor.getCount() <= 1);
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("course_string")) : null;
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 seconds, then asserts once more so a timeout
        // fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void signedInUserGetsAllDetailsSavedThenRefreshed() throws InterruptedException {
        // commit writes synchronously, so the token is stored before the screen opens.
        context.getSharedPreferences("user_cache", Context.MODE_PRIVATE).edit().putString("token", "t0k").commit();

        openCourse("101", "{\"items\":[\"Chapter 1\"]}");
        String request = requests.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("/getAllCourseDetails "));
        assertTrue(request, request.contains("token=t0k") && request.contains("courseId=101"));
        await(() -> "{\"items\":[\"Chapter 1\"]}".equals(savedCourse()));

        // The second open finds the saved row, so its answer must replace it; savedCourse's count
        // check catches an added row.
        openCourse("101", "{\"items\":[\"Chapter 1\",\"Chapter 2\"]}");
        assertTrue(requests.poll(10, TimeUnit.SECONDS).startsWith("/getAllCourseDetails "));
        await(() -> "{\"items\":[\"Chapter 1\",\"Chapter 2\"]}".equals(savedCourse()));
    }

    @Test
    public void userWithoutTokenGetsLogoutDetails() throws InterruptedException {
        openCourse("101", "{\"items\":[\"Chapter 1\"]}");
        String request = requests.poll(10, TimeUnit.SECONDS);
        // token=& shows the token field was sent empty and was followed by another field.
        assertTrue(request, request.startsWith("/getCourseDetailsLogout ") && request.contains("token=&"));
        await(() -> savedCourse() != null);
    }

    @Test
    public void unknownCourseSavesNothing() throws InterruptedException {
        openCourse("101", "unknown course");
        // Waiting for the callback's log tag proves the answer was handled before the empty table
        // is checked.
        await(() -> !ShadowLog.getLogsForTag("CourseDetailsCallback").isEmpty());
        assertEquals(null, savedCourse());
        assertFalse(requests.isEmpty());
    }
}
