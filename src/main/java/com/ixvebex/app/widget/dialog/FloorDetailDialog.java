package com.ixvebex.app.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ToastUtils;
import com.ixvebex.app.R;

import config.AppConfigManager;
import util.PhoneValidator;

/**
 * Sign-up dialog of the new-house screens: asks for a phone number and hands it to the listener,
 * which sends the subscription. The "type" argument names what the user signs up for (the
 * callers' screens: 1 price change, 3 and 8 viewing, 5 opening, 6 send to phone...).
 */
public class FloorDetailDialog extends DialogFragment implements View.OnClickListener {

    private OnPhoneSubmitListener listener;
    private int type;
    private EditText etMobile;

    /**
     * This and setListener set the same field; either one can be used.
     */
    public void setOnPhoneSubmitListener(OnPhoneSubmitListener listener) {
        this.listener = listener;
    }

    public void setListener(OnPhoneSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_floor_notification, container, false);
        if (getArguments() != null) {
            // A missing "type" stays 0, which titleOf maps to an empty title.
            type = getArguments().getInt("type", 0);
        }
        etMobile = view.findViewById(R.id.etFloorNotificationMobile);
        // The number goes straight to the listener; no code is asked here.
        view.findViewById(R.id.rlFloorNotificationCode).setVisibility(View.GONE);
        view.findViewById(R.id.etFloorNotificationCode).setVisibility(View.GONE);
        view.findViewById(R.id.tvFloorNotificationSendSms).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tvFloorNotificationTitle)).setText(titleOf(type));
        ((TextView) view.findViewById(R.id.tvFloorNotificationContent)).setText("填写常用手机号码，专业房产经纪人为您提供服务");
        // Prefills the stored number, if any, and puts the cursor after its last digit.
        String mobile = AppConfigManager.getInstance().getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            etMobile.setText(mobile);
            etMobile.setSelection(mobile.length());
        }
        view.findViewById(R.id.tvFloorNotificationConfirm).setOnClickListener(this);
        view.findViewById(R.id.ivFloorNotificationClose).setOnClickListener(this);
        return view;
    }

    /**
     * Types 3, 8 and 9 share one title. Any type not listed here, 0 included, gives an empty
     * string.
     */
    private static String titleOf(int type) {
        switch (type) {
            case 1:
                return "变价通知";
            case 2:
                return "获取底价";
            case 3:
            case 8:
            case 9:
                return "预约看房";
            case 4:
                return "动态通知";
            case 5:
                return "开盘通知";
            case 6:
                return "发送到手机";
            case 7:
                return "我要优惠";
            case 10:
                return "领取红包";
            case 11:
                return "我要贷款";
            default:
                return "";
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window may not exist yet, so it is checked first. The dialog is centred and sized to
        // its content, and the transparent background leaves only the layout's own background
        // visible.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.CENTER);
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivFloorNotificationClose) {
            dismiss();
        } else if (view.getId() == R.id.tvFloorNotificationConfirm) {
            // Trimmed before both checks, and the listener gets the trimmed value.
            String phone = etMobile.getText().toString().trim();
            // An empty number and an invalid number each show their own toast and leave the dialog
            // open.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("请输入手机号");
                return;
            }
            if (!PhoneValidator.isValid(phone)) {
                ToastUtils.showShort("请输入正确的手机号");
                return;
            }
            if (listener != null) {
                listener.onPhoneSubmit(phone);
            }
            // Once the number passes both checks the dialog closes, even with no listener set.
            dismiss();
        }
    }

    /**
     * Receives only a trimmed number that PhoneValidator accepted.
     */
    public interface OnPhoneSubmitListener {
        void onPhoneSubmit(String phone);
    }
}
