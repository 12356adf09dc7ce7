/*
 * Attaches click handlers to a TextView that play an ExpandAnimation on another view and report
 * the click through SensorsDataAutoTrackHelper. The other view is either a TextView or a
 * ScrollGridView. A new animation object is built on every click, so repeated clicks each start a
 * fresh one rather than reusing a finished animation.
 */
package app.condition;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvebex.app.widget.ExpandAnimation;
import com.ixvebex.app.widget.ScrollGridView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClickAnimationBinder {

    public static void bindAnimatedClick(AppCompatActivity activity,
                                         TextView triggerView,
                                         TextView animatedView) {
        triggerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The animation is started on animatedView, not on the clicked view. The last
                // constructor argument is 200 here and 50 in the grid variant.
                ExpandAnimation anim = new ExpandAnimation(activity, triggerView, animatedView, 200);
                animatedView.startAnimation(anim);
                // The click is reported only after the animation has been started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static void bindAnimatedGridClick(Context context,
                                             ScrollGridView gridView,
                                             TextView triggerView) {
        triggerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same flow as bindAnimatedClick, but the ScrollGridView is the view that gets
                // animated.
                ExpandAnimation anim = new ExpandAnimation(context, triggerView, gridView, 50);
                gridView.startAnimation(anim);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
