/*
 * Shows an SJFragment filling the activity's content view when the activity is first created.
 */
package com.lenovo.myapplication.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.lenovo.myapplication.ui.shanjing.SJFragment;

/**
 * Launcher activity: shows the chapter list.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment by itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SJFragment())
                    .commit();
        }
    }
}
