/*
 * On create it queries the course's item URI, parses the first row's course_string with Gson and
 * sets the result, or null, on its LiveData, after registering the observer that is told whether a
 * row existed.
 */
package com.valmerix.ui.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.utils.UserCacheManager;

/**
 * Course screen for the course in its "course" argument. Its course details LiveData emits the details saved
 * offline by CourseProvider, or null when none are saved, and CourseDetailsObserver asks the API again.
 */
public class ChapterWiseTestsFragment extends Fragment {

    public UserCacheManager userCacheManager;

    public final MutableLiveData<CourseDetailsObject> courseDetails = new MutableLiveData<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCacheManager = new UserCacheManager(requireContext());
        // The argument must hold a Course; a missing one makes getCourseId throw
        // NullPointerException.
        Course course = (Course) requireArguments().getSerializable("course");
        String courseId = course.getCourseId();

        CourseDetailsObject saved = null;
        Cursor cursor = requireContext().getContentResolver().query(
                Uri.parse("content://com.valmerix.grade10/courses/" + courseId), null, null, null, null);
        // moveToFirst is false when no row has this course id, leaving saved null; only the first
        // row is read.
        if (cursor.moveToFirst()) {
            saved = new Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("course_string")),
                    CourseDetailsObject.class);
        }
        cursor.close();

        // Refresh when a saved copy is there, so the answer updates it rather than adding another
        courseDetails.observe(this, new CourseDetailsObserver(this, courseId, course, saved != null));
        // LiveData delivers only once the fragment is started, so the observer runs after onCreate
        // returns; the first open of course 101 finds no row and passes refresh false, later opens
        // pass true.
        courseDetails.setValue(saved);
    }
}
