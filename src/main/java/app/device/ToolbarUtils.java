/*
 * Sets up an appcompat Toolbar as a screen's top bar and pads its top by the status bar height so
 * its content starts below that strip. Each init method finds the Toolbar by id and may install it
 * as the support action bar. Some also set a title and a back icon that finishes the activity, and
 * every one then applies the padding from getStatusBarHeight. setTitleView works on whatever
 * support action bar is already installed, so it belongs after one of the activity init methods.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvebex.library.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 *  Fragment Activity 顶部标题栏支持
 */
public class ToolbarUtils {
    public static int getStatusBarHeight(Context context) {
        // The 25 dp default, e.g. 69 px at density 2.75 (68.75 + 0.5 = 69.25, cast to 69), stays
        // in place if any reflection step below throws.
        int statusBarHeight = dp2px(context, 25);
        try {
            // Reflection reads the status_bar_height field of the internal
            // com.android.internal.R$dimen class to get a resource id, which getDimensionPixelSize
            // then turns into pixels for the current display.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 密度转换像素
     */
    public static int dp2px(Context context, float dp) {
        // Same rounding as DeviceUtils.dp2px, but the density comes from the context's Resources
        // instead of the WindowManager's default display.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Fragment 初始化顶部标题栏
     * @param containerView View
     */
    public static Toolbar initToolbar(View containerView, int toolbarViewId) {
        Toolbar toolbar = (Toolbar) containerView.findViewById(toolbarViewId);
        // For a Fragment layout the toolbar is only padded, not installed as an action bar, so
        // containerView must already contain a Toolbar with that id.
        toolbar.setPadding(0, getStatusBarHeight(containerView.getContext()), 0, 0);
        return toolbar;
    }

    /**
     * Activity 初始化顶部标题栏
     * @param activity AppCompatActivity
     */
    public static Toolbar initActivityToolbar(AppCompatActivity activity, int toolbarViewId) {
        Toolbar toolbar = (Toolbar) activity.findViewById(toolbarViewId);
        // The toolbar is installed first so that getSupportActionBar then returns the bar it
        // backs.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        toolbar.setPadding(0, getStatusBarHeight(activity), 0, 0);
        return toolbar;
    }

    /**
     * 顶部标题栏加载
     */
    public static Toolbar initToolbarWithNavigation(final AppCompatActivity activity, int toolbarViewId, String title, final int navigationIconRes) {
        Toolbar toolbar = (Toolbar) activity.findViewById(toolbarViewId);
        // A null or empty title is set as "", so the toolbar shows no title text.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle("");
        }

        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // A zero resource id means no navigation icon and no click handler; otherwise tapping the
        // icon finishes the activity.
        if (navigationIconRes != 0) {
            toolbar.setNavigationIcon(navigationIconRes);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    activity.finish();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        toolbar.setPadding(0, ToolbarUtils.getStatusBarHeight(activity), 0, 0);
        return toolbar;
    }

    /**
     * 顶部标题栏加载
     */
    public static Toolbar initToolbarWithTitle(final AppCompatActivity activity, String title, final int navigationIconRes) {
        // Unlike initToolbarWithNavigation, the toolbar is always looked up by the fixed id
        // R.id.tl_title.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tl_title);
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle("");
        }

        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // setDisplayHomeAsUpEnabled(false) runs only for an empty title; with a title, the
            // bar's home-as-up setting is left unchanged.
            if(TextUtils.isEmpty(title)) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
        if (navigationIconRes != 0) {
            toolbar.setNavigationIcon(navigationIconRes);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    activity.finish();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        toolbar.setPadding(0, ToolbarUtils.getStatusBarHeight(activity), 0, 0);
        return toolbar;
    }

    /**
     * Shows the layout as the action bar's custom title view, in place of the title text, and
     * returns the inflated view.
     */
    public static View setTitleView(AppCompatActivity activity, int layoutRes) {
        // Inflated with no parent, so the layout's root layout params are not applied here. With
        // no support action bar installed, the view is returned without being shown anywhere.
        View view = LayoutInflater.from(activity).inflate(layoutRes, null);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(view);
        }
        return view;
    }

}
