/*
 * Shows a centered dialog with a QR image and up to four detail rows, each taken from a string in
 * the fragment arguments. onCreateView reads the arguments into fields, then fills each row or
 * hides it when its value is empty. It also loads the QR image with Glide and wires the close
 * button. onStart makes the window full width with a transparent background. The other overrides
 * only pass lifecycle events to the Sensors Data tracking helper after calling super.
 */
package app.broker.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.location.StringUtils;
import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CodeDialog extends DialogFragment {

    /**
     * Set only from the arguments in onCreateView, and read only there.
     */
    private String qrCode;
    private String checkDate;
    private String checkFloor;
    private String buildArea;
    private String checkCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog title bar; the request has to precede the dialog's content view being
        // set, so it comes first. getDialog() returns a dialog only when the fragment is shown as
        // one.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.code_dialog, container, false);

        Bundle args = getArguments();
        // Without arguments the fields keep their prior values, which are null on a new instance.
        if (args != null) {
            qrCode = args.getString("checkQRCode");
            checkDate = args.getString("checkDate");
            checkFloor = args.getString("checkFloor");
            buildArea = args.getString("buildArea");
            checkCode = args.getString("checkCode");
        }

        ImageView imgCode = v.findViewById(R.id.code_dialog_img);
        LinearLayout llayTime = v.findViewById(R.id.ll_hy_time);
        LinearLayout llayFloor = v.findViewById(R.id.ll_hy_floor);
        LinearLayout llayArea = v.findViewById(R.id.ll_hy_area);
        LinearLayout llayCode = v.findViewById(R.id.ll_hy_code);
        TextView txtTime = v.findViewById(R.id.hy_detail_time);
        TextView txtFloor = v.findViewById(R.id.hy_detail_community);
        TextView txtArea = v.findViewById(R.id.hy_detail_area);
        TextView txtCode = v.findViewById(R.id.hy_detail_code);

        // Every row follows the same rule: an empty value hides the whole row as GONE, so it takes
        // no space; otherwise the value goes into the row's TextView. For example, with only
        // checkDate and checkCode given, the floor and area rows collapse and two rows remain.
        if (StringUtils.isEmpty(checkDate)) {
            llayTime.setVisibility(View.GONE);
        } else {
            txtTime.setText(checkDate);
        }
        if (StringUtils.isEmpty(checkFloor)) {
            llayFloor.setVisibility(View.GONE);
        } else {
            txtFloor.setText(checkFloor);
        }
        if (StringUtils.isEmpty(buildArea)) {
            llayArea.setVisibility(View.GONE);
        } else {
            txtArea.setText(buildArea);
        }
        if (StringUtils.isEmpty(checkCode)) {
            llayCode.setVisibility(View.GONE);
        } else {
            txtCode.setText(checkCode);
        }
        // The QR string is passed to Glide as the image source; when it is empty the image is
        // removed from the layout instead.
        if (StringUtils.isEmpty(qrCode)) {
            imgCode.setVisibility(View.GONE);
        } else {
            Glide.with(getContext())
                    .load(qrCode)
                    .into(imgCode);
        }

        View closeView = v.findViewById(R.id.code_dialog_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only dismisses; nothing is reported back to the host.
                CodeDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return v;
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if(dialog != null && dialog.getWindow() != null){
            Window window = dialog.getWindow();
            // Centered, unlike the bottom-anchored broker dialog. The window is full width with
            // content height, and the transparent background lets the layout's own shape show.
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Lets a back press cancel the dialog.
            setCancelable(true);
        }
    }
}
