/*
 * Thin wrappers that each run one fragment transaction: they add or replace the fragment in the
 * container with the given view id and commit at once.
 */
package com.hikvision.common.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 把 Fragment 放进 Activity 的容器
 */
public class ActivityUtils {

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add places the fragment on top of any fragment already in the container, whereas replace
        // removes those first.
        transaction.add(frameId, fragment);
        // commit is asynchronous. It throws IllegalStateException if called after the activity has
        // saved its state.
        transaction.commit();
    }

    public static void replaceFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        transaction.commit();
    }
}
