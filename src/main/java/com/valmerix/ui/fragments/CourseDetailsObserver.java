package com.valmerix.ui.fragments;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;

import java.util.Objects;

/**
 * Observer that, on each emitted value, fetches course details again for the stored course id and
 * hands the result to CourseDetailsCallback with the course and refresh flag.
 */
public final class CourseDetailsObserver implements Observer {
    public final ChapterWiseTestsFragment fragment;
    public final String courseId;
    public final Course course;
    public final boolean refresh;

    public CourseDetailsObserver(ChapterWiseTestsFragment chapterWiseTestsFragment, String str, Course course, boolean z) {
        this.fragment = chapterWiseTestsFragment;
        this.courseId = str;
        this.course = course;
        this.refresh = z;
    }

    @Override
    public final void onChanged(Object o) {
        // The cast is unchecked, and a null value still triggers the request below.
        CourseDetailsObject courseDetailsObject2 = (CourseDetailsObject) o;
        Objects.toString(courseDetailsObject2);
        ChapterWiseTestsFragment chapterWiseTestsFragment = this.fragment;
        chapterWiseTestsFragment.getClass();
        String str = this.courseId;
        CommonParams.Builder builder = new CommonParams.Builder();
        // add takes the value first and the key second.
        builder.add("API_KEY_PLACEHOLDER", "apiKey");
        builder.add(chapterWiseTestsFragment.userCacheManager.getToken(), "token");
        builder.add(str, "courseId");
        builder.add("", "lastUpdateDateTime");
        builder.add(Boolean.FALSE, "userTriggered");
        builder.add("", "sourceUrl");
        CommonParams commonParams = new CommonParams(builder);
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // must run while it is.
        FragmentActivity fragmentActivity = chapterWiseTestsFragment.requireActivity();
        // Logged-in users get the full course details, others the logout variant
        (!TextUtils.isEmpty(chapterWiseTestsFragment.userCacheManager.getToken())
                ? RestClient.getApiService().getAllCourseDetails(commonParams.getMap())
                : RestClient.getApiService().getCourseDetailsLogout(commonParams.getMap()))
                .enqueue(new CourseDetailsCallback(chapterWiseTestsFragment, fragmentActivity, commonParams.toString(), this.course, this.refresh));
        if (courseDetailsObject2 != null) {
            courseDetailsObject2.getItems().size();
        }
    }
}
