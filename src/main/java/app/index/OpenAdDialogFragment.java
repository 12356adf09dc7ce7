/*
 * Shows the pop-up ad passed in the "windows_ad_data" argument. It loads the first picture with
 * rounded corners, shows the close row only after the picture arrives, and sizes the image to
 * 280/375 of the screen width while keeping the ad's aspect ratio. Tapping the image opens the
 * ad's URL in the web page and dismisses the dialog, and the close icon only dismisses it. Each
 * dismissal stores today's date under "top_ad_show", which IndexFragment compares with the current
 * date to avoid showing the ad again by itself that day.
 */
package app.index;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.ixvebex.app.R;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.kt.model.WindowAD;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mmkv.MMKV;

import app.base.BaseDialogFragment;
import app.base.DefaultViewModel;

import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class OpenAdDialogFragment extends BaseDialogFragment<DefaultViewModel> {
    /**
     * Read from the arguments in initData; onAdClick depends on it for the target URL.
     */
    private WindowAD windowAD;
    private ImageView adImage;
     private LinearLayout closeLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_index_open_ad;
    }

    @Override
    public DefaultViewModel createViewModel() {
        return null;
    }

    @Override
    public void initView(View view) {
        closeLayout = view.findViewById(R.id.index_open_ad_close_ll);
        adImage = view.findViewById(R.id.fragment_index_open_ad_iv);
        adImage.setOnClickListener((v)-> onAdClick(v));
        ImageView closeImage = view.findViewById(R.id.fragment_index_open_ad_close_iv);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @SensorsDataInstrumented
    private void onAdClick(View view){
        // The URL is passed as given, and the web page gets no title extra.
        String ad_url = windowAD.getUrl();
        Bundle bundle = new Bundle();
        bundle.putString("URL",ad_url);
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments the dialog shows an empty image at its layout size.
        if (bundle != null) {
            windowAD = bundle.getParcelable("windows_ad_data");
            Glide.with(getContext()).load(windowAD.getPics().get(0))
                    .apply(new RequestOptions()
                                    .transform(new RoundedCorners(SizeUtils.dp2px(5)))
                            .error(R.drawable.ic_img_fccs_default))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // The close row becomes visible only when Glide delivers the picture.
                            closeLayout.setVisibility(View.VISIBLE);
                            adImage.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            int screenWidth = ScreenUtils.getScreenWidth();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
            // Integer math truncates: on a 1080 px screen the width is 1080*280/375 = 806, and a
            // 600x400 ad then gets height 400*806/600 = 537.
            int viewWith = screenWidth*280/375;
            int viewHeight = windowAD.getHeight()*viewWith/windowAD.getWidth();
            layoutParams.height = viewHeight;
            layoutParams.width = viewWith;
            adImage.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        //标记本次用户关闭弹窗广告的时间
        String date = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        // This runs on every dismissal (close icon, ad tap or outside touch), so any of them stops
        // the automatic display for the rest of the day.
        MMKV.defaultMMKV().encode("top_ad_show", date);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // Uses the same 280/375 ratio as the image, so the window width matches the picture
            // and the height wraps to the content.
            int width = ScreenUtils.getScreenWidth() * 280 / 375;
            window.setLayout(width,  ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background leaves only the rounded picture and close row visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setCancelable(true); //点击外部返回，true可点击外部，false不可点击外部
        }
    }
}
