/*
 * Builds a fresh Retrofit client with a Gson converter on every call.
 */
package com.valmerix.retrofit2;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the {@link ApiService} for the server that the setting valmerix.api.url names (this machine by default).
 */
public class RestClient {

    public static ApiService getApiService() {
        // The property is read on each call, so a test can set it before the service is built;
        // Retrofit requires the base URL to end in a slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("valmerix.api.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
