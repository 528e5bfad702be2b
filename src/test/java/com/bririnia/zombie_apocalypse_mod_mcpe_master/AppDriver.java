/*
 * Test helpers that run the app under Robolectric from its launcher intent and act on the current
 * screen. Every action ends with idle so posted main-looper work has run before a test checks
 * views.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a user would: starts it from the launcher intent, types, taps rows.
 */
final class AppDriver {

    private AppDriver() {
    }

    static MainActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start and resume, so the first list screen is
        // already shown.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    static void idle() {
        // Runs pending main-looper work such as committed fragment transactions and layout passes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    static RecyclerView list(MainActivity activity) {
        // The cast only holds on the list screen, whose whole view is the RecyclerView.
        return (RecyclerView) screen(activity).requireView();
    }

    static void search(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(text);
        idle();
    }

    static void tapRow(MainActivity activity, int position) {
        // Rows get view holders only once laid out. Scrolling and idling first keeps
        // findViewHolderForAdapterPosition from returning null.
        list(activity).scrollToPosition(position);
        idle();
        list(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }
}
