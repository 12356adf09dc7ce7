/*
 * Base fragment that creates subclasses by reflection in newInstance and attaches the given Bundle
 * as arguments. onCreate copies those arguments into the protected args field, so subclasses can
 * read args from onCreate onward.
 */
package com.ixvebex.library.emotion.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    protected Bundle args;

    public static <T extends Fragment> T newInstance(Class clazz, Bundle bundle) {
        Fragment fragment = null;
        try {
            // Reflective creation needs clazz to have an accessible no-argument constructor.
            fragment = (Fragment) clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        fragment.setArguments(bundle);
        return (T) fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
    }

}
