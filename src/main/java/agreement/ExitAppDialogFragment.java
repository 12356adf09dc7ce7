/*
 * Shows a non-cancelable two-button dialog whose taps go to an optional ExitAppListener. In
 * onStart the dialog is sized to a centered window over a transparent background. The caller sets
 * the listener through setListener before a tap. The lifecycle overrides at the end only report
 * fragment events to the analytics helper.
 */
package agreement;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ScreenUtils;
import com.ixvebex.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 退出app
 */
public class ExitAppDialogFragment extends DialogFragment {
    /**
     * Callback set only through setListener. It is not kept in arguments or saved state.
     */
    private ExitAppListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Blocks dismissal by back press or outside touch, so the dialog closes only through the
        // two buttons.
        setCancelable(false);//不可外部点击
        View view = inflater.inflate(R.layout.fragment_dialog_exit_app, container, false);
        TextView txt_exit = (TextView) view.findViewById(R.id.dialog_ext_app_exit_tv);
        TextView txt_ok = (TextView) view.findViewById(R.id.dialog_ext_app_ok_tv);
        // The exit button calls onExit and the ok button calls onConfirm. While a listener is set,
        // neither button dismisses the dialog here, so closing it is left to the listener.
        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is optional. Without one (setListener never called, or the dialog
                // recreated after a configuration change), both buttons close the dialog.
                if (listener != null) {
                    listener.onExit();
                } else {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                } else {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //宽度为屏宽的83%，居中显示。
        final Dialog dialog = getDialog();

        // Window sizing is skipped when there is no dialog or no window yet.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            // The width is 83% of the value returned by ScreenUtils.getScreenWidth(). For example, 1080 gives (int)
            // 896.4 = 896. The cast truncates.
            wlp.width = (int) (ScreenUtils.getScreenWidth() * 0.83);
            // The height follows the content and the window is centered. The transparent
            // background shows the layout's own shape instead of the default dialog frame.
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.gravity = Gravity.CENTER;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The edited params take effect only once they are set back on the window.
            window.setAttributes(wlp);
        }
    }

    /**
     * Call before the user taps a button. A later call replaces the earlier listener.
     */
    public void setListener(ExitAppListener listener) {
        this.listener = listener;
    }

    /**
     * This and the following overrides call super first and then report the event to the analytics
     * helper, adding no behaviour of their own.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Implemented by the host: onExit for the exit button and onConfirm for the ok button.
     */
    public interface ExitAppListener {
        void onExit();

        void onConfirm();
    }
}
