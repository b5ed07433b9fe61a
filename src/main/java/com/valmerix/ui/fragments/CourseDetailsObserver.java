/*
 * Reacts to each course-details update by rebuilding request parameters and enqueueing an
 * asynchronous course-details request. The response goes to a CourseDetailsCallback, which gets
 * the fragment, its activity, the parameters' string form, the course and the refresh flag.
 */
package com.valmerix.ui.fragments;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;

public final class CourseDetailsObserver implements Observer<CourseDetailsObject> {
    /**
     * Supplies the user token through its userCacheManager and the host activity through
     * requireActivity.
     */
    public final ChapterWiseTestsFragment fragment;
    public final String courseId;
    public final Course course;
    /**
     * Passed unchanged to the callback.
     */
    public final boolean refresh;

    public CourseDetailsObserver(ChapterWiseTestsFragment fragment, String courseId, Course course, boolean refresh) {
        this.fragment = fragment;
        this.courseId = courseId;
        this.course = course;
        this.refresh = refresh;
    }

    /**
     * Every emitted value starts one new request, and the emitted object plays no part in building
     * it.
     */
    @Override
    public final void onChanged(CourseDetailsObject courseDetailsObject) {
        // A null value still triggers the request below.
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("API_KEY_PLACEHOLDER", "apiKey");
        builder.add(fragment.userCacheManager.getToken(), "token");
        builder.add(courseId, "courseId");
        builder.add("", "lastUpdateDateTime");
        builder.add(Boolean.FALSE, "userTriggered");
        builder.add("", "sourceUrl");
        CommonParams commonParams = new CommonParams(builder);
        // requireActivity throws IllegalStateException if the fragment is detached, so this
        // observer must only fire while attached.
        FragmentActivity fragmentActivity = fragment.requireActivity();
        // Logged-in users get the full course details, others the logout variant
        (!TextUtils.isEmpty(fragment.userCacheManager.getToken())
                ? RestClient.getApiService().getAllCourseDetails(commonParams.getMap())
                : RestClient.getApiService().getCourseDetailsLogout(commonParams.getMap()))
                .enqueue(new CourseDetailsCallback(fragment, fragmentActivity, commonParams.toString(), course, refresh));
        if (courseDetailsObject != null) {
            courseDetailsObject.getItems().size();
        }
    }
}
