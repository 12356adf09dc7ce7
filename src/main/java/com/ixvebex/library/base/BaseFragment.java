package com.ixvebex.library.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's list and detail fragments: the layout hook subclasses fill in, and helpers
 * that start another screen with a bundle of extras.
 */
public class BaseFragment extends Fragment {

    /**
     * Finds and sets up the views of the fragment's layout; subclasses call it once the view exists.
     */
    protected void initLayoutViews() {
    }

    public void startActivity(AppCompatActivity activity, Class<?> cls, Bundle bundle) {
        // Started through the activity; no result comes back.
        activity.startActivity(intent(activity, cls, bundle));
    }

    /**
     * The result comes back to this fragment's onActivityResult with requestCode.
     */
    public void startActivityForResult(AppCompatActivity activity, Class<?> cls, Bundle bundle, int requestCode) {
        // Uses the fragment's own call, so the result reaches this fragment. The activity is only
        // the intent's context.
        startActivityForResult(intent(activity, cls, bundle), requestCode);
    }

    private Intent intent(AppCompatActivity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // With a null bundle the screen starts with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
