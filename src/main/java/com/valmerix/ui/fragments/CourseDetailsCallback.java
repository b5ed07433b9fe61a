/*
 * Constructed with the activity, course and refresh flag, then onResponse turns a successful body
 * into a courses row: the body as JSON text, the course id and the save time, written by item URI
 * when refreshing and by the collection URI otherwise.
 */
package com.valmerix.ui.fragments;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDetailsObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the course details API's answer offline through CourseProvider: an update of the saved copy when
 * refreshing, an insert otherwise. Runs on OkHttp's thread, so it touches no LiveData.
 */
public final class CourseDetailsCallback implements Callback<CourseDetailsObject> {

    /** Tag for the log messages */
    private static final String LOG_TAG = "CourseDetailsCallback";

    /**
     * The activity only supplies the ContentResolver; params only appears in log messages.
     */
    public final FragmentActivity activity;
    public final String params;
    public final Course course;
    public final boolean refresh;

    public CourseDetailsCallback(ChapterWiseTestsFragment chapterWiseTestsFragment, FragmentActivity fragmentActivity,
                                 String params, Course course, boolean refresh) {
        this.activity = fragmentActivity;
        this.params = params;
        this.course = course;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(Call<CourseDetailsObject> call, Response<CourseDetailsObject> response) {
        // Retrofit converts no body for a non-2xx status, so a 404 lands here and saves nothing;
        // network and conversion errors go to onFailure instead.
        if (!response.isSuccessful() || response.body() == null) {
            Log.e(LOG_TAG, "Course details answered " + response.code() + " for " + params);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("course_id", course.getCourseId());
        // Gson writes the parsed body back out, so {"items":["Chapter 1"]} is stored as the same
        // text; a null items field is omitted by default, storing {}.
        values.put("course_string", new Gson().toJson(response.body()));
        values.put("course_date", String.valueOf(System.currentTimeMillis()));

        Uri courses = Uri.parse("content://com.valmerix.grade10/courses");
        ContentResolver resolver = activity.getContentResolver();
        if (refresh) {
            // The item URI ends in the course id, e.g. courses/101.
            resolver.update(Uri.withAppendedPath(courses, course.getCourseId()), values, null, null);
        } else {
            resolver.insert(courses, values);
        }
    }

    @Override
    public void onFailure(Call<CourseDetailsObject> call, Throwable t) {
        Log.e(LOG_TAG, "Course details failed for " + params, t);
    }
}
