/*
 * Declares two form-encoded POST calls with the same answer type; Retrofit resolves each relative
 * path against the base URL that RestClient sets.
 */
package com.valmerix.retrofit2;

import com.valmerix.datamodels.CourseDetailsObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The course details API.
 */
public interface ApiService {

    /**
     * Each map entry becomes one form field, e.g. token=t0k and courseId=101.
     */
    @FormUrlEncoded
    @POST("getAllCourseDetails")
    Call<CourseDetailsObject> getAllCourseDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getCourseDetailsLogout")
    Call<CourseDetailsObject> getCourseDetailsLogout(@FieldMap Map<String, String> params);
}
