/*
 * Hosts the course screen fragment and passes every intent extra through as its arguments.
 */
package com.valmerix.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valmerix.ui.fragments.ChapterWiseTestsFragment;

/**
 * Shows {@link ChapterWiseTestsFragment} for the Course in its intent's "course" extra.
 */
public class ChapterWiseTestsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment, so adding one here
        // again would stack a second course screen.
        if (savedInstanceState == null) {
            Fragment fragment = new ChapterWiseTestsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
