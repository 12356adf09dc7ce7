package com.ixvebex.library.emotion.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Makes the pages of the emotion panel, one per emoji map type (ImageUrlHelper: 2 is the site's
 * own set).
 */
public class FragmentProvider {

    /**
     * One shared provider, made when the class loads.
     */
    private static final FragmentProvider instance = new FragmentProvider();

    public static FragmentProvider getInstance() {
        return instance;
    }

    public Fragment getFragment(int emotionType) {
        Bundle bundle = new Bundle();
        bundle.putInt(EmotiomComplateFragment.EMOTION_MAP_TYPE, emotionType);
        // Each call makes a new fragment; the type travels in its arguments.
        return BaseFragment.newInstance(EmotiomComplateFragment.class, bundle);
    }
}
