/*
 * Reads the user's token from the private "user_cache" preferences file, which
 * CourseDetailsRefreshTest writes to sign a user in.
 */
package com.valmerix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's data that the app keeps in its SharedPreferences.
 */
public class UserCacheManager {

    private final SharedPreferences preferences;

    public UserCacheManager(Context context) {
        preferences = context.getSharedPreferences("user_cache", Context.MODE_PRIVATE);
    }

    /**
     * Returns the user's token, or "" when no user is signed in.
     */
    public String getToken() {
        // CourseDetailsRefreshTest shows that an empty token leads to a getCourseDetailsLogout
        // request whose form holds token=.
        return preferences.getString("token", "");
    }
}
