/*
 * Shows a consent dialog with clickable links to the user agreement, the privacy policy and the
 * third-party sharing list, and lets the user agree or exit. onCreateView reads a "mode" argument.
 * The mode picks which of two layouts is visible and how tall the scroll area is. It then builds
 * two SpannableStrings whose bracketed titles carry ClickableSpans that call the three open
 * helpers, each launching WebActivity with a "URL" extra. The Ok and Exit buttons call an
 * AgreementListener supplied through setListener, onStart sizes the window, and the remaining
 * lifecycle overrides call super and then report to SensorsDataAutoTrackHelper.
 */
package agreement;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.WebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

//展示用户隐私协议
public class UserAgreementDialog extends DialogFragment {

    /**
     * Null until setListener is called. The buttons never dismiss the dialog themselves, and it
     * cannot be cancelled, so closing it after a choice is left to this listener.
     */
    private AgreementListener listener;
    /**
     * 0 when there are no arguments or no "mode" key. Only 1 and 2 change visibility and scroll
     * height; any other value keeps both layouts as the XML inflates them.
     */
    private int mode;
    private LinearLayout firstOpenLayout, updateLayout;
    private NestedScrollView contentScroll;

    /**
     * All three open helpers differ only in the address placed under the "URL" key. They rely on
     * getActivity, which is non-null here because they run only from span clicks on a shown view.
     */
    private void openPrivacyPolicy() {
//隐私政策
        Bundle bundle = new Bundle();
        bundle.putString("URL", "http://member.portal.example/person/notice/privacyPolicy.html");
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openThirdPartyList() {
//第三方清单
        Bundle bundle = new Bundle();
        bundle.putString("URL", "http://member.portal.example/person/notice/thirdList.html");
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openUserAgreement() {
//用户协议
        Bundle bundle = new Bundle();
        bundle.putString("URL", "http://corp.portal.example/xy-m.html");
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself;
        // attaching here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_dialog_user_agreement, container, false);
        //点击外部失效
        setCancelable(false);

        // Read on every view creation, so a recreated view picks the same mode from the retained
        // arguments.
        Bundle bundle = getArguments();

        if (bundle != null) {
            mode = bundle.getInt("mode", 0);
        }

        contentScroll = view.findViewById(R.id.dialog_user_agreement_sv);
        firstOpenLayout = view.findViewById(R.id.ll_dialog_user_agreement_first_open);
        updateLayout = view.findViewById(R.id.ll_dialog_user_agreement_update);

        // Mode 1 is the full first-open notice; mode 2 (below) shows only the short update notice.
        // Both texts are still built further down whatever the mode.
        if (mode == 1) {
            firstOpenLayout.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);
            contentScroll.post(new Runnable() {
                // Posted so the height is applied after the view is attached and its LinearLayout
                // params exist; the cast assumes the scroll view's parent is a LinearLayout, or it
                // throws ClassCastException. The 250 goes through SizeUtils.dp2px before use as a pixel
                // height.
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentScroll.getLayoutParams();
                    layoutParams.height = com.blankj.utilcode.util.SizeUtils.dp2px(250.0F);
                    contentScroll.setLayoutParams(layoutParams);
                }
            });
        } else if (mode == 2) {
            firstOpenLayout.setVisibility(View.GONE);
            updateLayout.setVisibility(View.VISIBLE);
            contentScroll.post(new Runnable() {
                // Same deferred resize as mode 1, but with 90 passed to SizeUtils.dp2px, so the short update
                // text gets a smaller scroll area.
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentScroll.getLayoutParams();
                    layoutParams.height = com.blankj.utilcode.util.SizeUtils.dp2px(90.0F);
                    contentScroll.setLayoutParams(layoutParams);
                }
            });
        }

        // The title view holds the first-open message and tvContent holds the update message; both
        // are filled regardless of which layout is visible.
        TextView tvOk = view.findViewById(R.id.tv_dialog_user_agreement_ok);
        TextView tvExit = view.findViewById(R.id.tv_dialog_user_agreement_exit);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_user_agreement_title);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tracking runs even when no listener is set, so a click is always recorded.
                if (listener != null) listener.onAgree();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) listener.onExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The span offsets below are sums of these pieces' lengths, taken in the same order as the
        // concatenation. Changing a piece's text keeps the links aligned; reordering the pieces or
        // the separators does not.
        String firstOpenCustomWord = "欢迎您使用安家优选，根据《常见类型移动互联网应用程序必要个人信息范围规定》，本App属于生活类APP，主要功能是提供新房、二收房、租房房源信息的查询和浏览等服务。请您在使用我们的服务前仔细阅读并同意";
        String firstOpenUserAgreement = "《安家优选网用户协议》";
        String firstOpenPrivacyPolicy = "《安家优选APP隐私政策》";
        String firstOpenThirdPartySharePersonalInfoList = "《与第三方共享个人信息清单》";

        // Layout is prefix P, agreement title (11 chars), one separator, policy title (13), one
        // separator, list title (14), then the closing text. With prefix length P the links cover
        // [P, P+11), [P+12, P+25) and [P+26, P+40). Every character here is a single UTF-16 unit,
        // so length() equals the visible character count.
        String firstOpenMessage = firstOpenCustomWord + firstOpenUserAgreement + "、"
                + firstOpenPrivacyPolicy + "和" + firstOpenThirdPartySharePersonalInfoList +
                "请您知悉，您同意隐私政策仅代表您已了解应用提供的功能，以及功能运行所需的必要个人信息，并不代表您已同意我们可以收集非必要个人信息，非必要个人信息会根据您使用过程中的授权情况单独征求您的同意。" +
                "特向您说明如下：";

        SpannableString spanStr1 = new SpannableString(firstOpenMessage);

        //去掉点击后效果
        tvTitle.setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        // EXCLUSIVE_EXCLUSIVE has no effect here because the SpannableString is never edited after
        // the spans are set. Only the start and end offsets matter.
        spanStr1.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                openUserAgreement();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super runs first so the default link styling is applied and then overridden;
                // swapping the order would bring back the default link colour and underline.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.green));     // 设置文本颜色
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, firstOpenCustomWord.length(), firstOpenCustomWord.length() + firstOpenUserAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The start skips one separator character past the agreement title, so the separator
        // itself is not clickable.
        spanStr1.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.green));     // 设置文本颜色
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, firstOpenCustomWord.length() + firstOpenUserAgreement.length() + "、".length(),
                firstOpenCustomWord.length() + firstOpenUserAgreement.length() + "、".length() + firstOpenPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Starts after the policy title plus one connector character and runs to the end of the
        // list title, leaving the closing text unlinked.
        spanStr1.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                openThirdPartyList();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.green));     // 设置文本颜色
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, firstOpenCustomWord.length() + firstOpenUserAgreement.length() + "、".length() + firstOpenPrivacyPolicy.length() + "和".length(),
                firstOpenCustomWord.length() + firstOpenUserAgreement.length() + "、".length() + firstOpenPrivacyPolicy.length() + "和".length() + firstOpenThirdPartySharePersonalInfoList.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //使文字中的链接可点击
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        // The movement method must be set for ClickableSpan.onClick to fire; without it the text
        // renders green but ignores taps.
        tvTitle.setText(spanStr1);


        TextView tvContent = view.findViewById(R.id.ll_dialog_user_agreement_update_content);

        // The update prefix is 26 characters long.
        String updateCustomWord = "欢迎您使用安家优选网，隐私条款已更新，请您阅读并同意";
        String updateUserAgreement = "《安家优选网用户协议》";
        String updatePrivacyPolicy = "《安家优选APP隐私政策》";
        String updateThirdPartySharePersonalInfoList = "《与第三方共享个人信息清单》";

        // Total length is 26+11+1+13+1+14+1 = 67.
        String message = updateCustomWord + updateUserAgreement + "、"
                + updatePrivacyPolicy + "和" + updateThirdPartySharePersonalInfoList +
                "。";

        // Uses the same offset scheme as spanStr1 with the update pieces. Traced through, the
        // links cover [26, 37), [38, 51) and [52, 66), and the final full stop stays unlinked.
        SpannableString spanStr2 = new SpannableString(message);

        //去掉点击后效果
        tvContent.setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));


        // Same handler and styling as the first-open agreement link; the two strings share the
        // open helpers but not span objects, because one span instance cannot mark two strings
        // here.
        spanStr2.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                openUserAgreement();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.green));     // 设置文本颜色
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, updateCustomWord.length(), updateCustomWord.length() + updateUserAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr2.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.green));     // 设置文本颜色
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, updateCustomWord.length() + updateUserAgreement.length() + "、".length(),
                updateCustomWord.length() + updateUserAgreement.length() + "、".length() + updatePrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr2.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                openThirdPartyList();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.green));     // 设置文本颜色
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, updateCustomWord.length() + updateUserAgreement.length() + "、".length() + updatePrivacyPolicy.length() + "和".length(),
                updateCustomWord.length() + updateUserAgreement.length() + "、".length() + updatePrivacyPolicy.length() + "和".length() + updateThirdPartySharePersonalInfoList.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //使文字中的链接可点击
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The returned view is what onViewCreated receives next.
        tvContent.setText(spanStr2);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog width is 0.83 of the value from ScreenUtils.getScreenWidth(). It is set in onStart because the
            // dialog window exists by then; setting it in onCreateView would have no window to
            // change.
            params.width = (int) (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() * 0.83);
            // Only the width is fixed; the height follows the content, whose scroll part was
            // capped in onCreateView.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            // A transparent window background lets only the inflated layout's own drawing show,
            // rather than the default dialog frame behind it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The changed attributes take effect only once written back with setAttributes.
            window.setAttributes(params);
        }
    }


    /**
     * The field is read at click time, so a listener set after the dialog is shown still receives
     * the next click.
     */
    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    /**
     * This override and the three after it call super first and then pass the same arguments to
     * the tracking helper, so fragment behaviour is unchanged.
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
     * onAgree is called by the Ok button and onExit by the Exit button; neither receives the mode,
     * so a caller that needs it must keep its own copy.
     */
    public interface AgreementListener {
        void onExit();

        void onAgree();
    }

}
