/*
 * Small static helpers that hide or show views, including the activity's wait layout with id
 * rlay_wait.
 */
package app.condition;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvebex.app.R;

public class ViewVisibility {

    /**
     * Only this helper tolerates a view that is not found. hide and show throw
     * NullPointerException when given a null layout.
     */
    public static void hideViewById(AppCompatActivity activity, int viewId) {
        View view = activity.findViewById(viewId);
        if (view != null) view.setVisibility(View.GONE);
    }

    public static void hide(RelativeLayout layout) {
        layout.setVisibility(View.GONE);
    }

    /**
     * findViewById returns null when the current layout has no rlay_wait, so check the result
     * before passing it to show or hide.
     */
    public static RelativeLayout findWaitLayout(AppCompatActivity activity) {
        return activity.findViewById(R.id.rlay_wait);
    }

    public static void show(RelativeLayout layout) {
        layout.setVisibility(View.VISIBLE);
    }
}
