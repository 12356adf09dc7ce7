/*
 * Renders a CallPhoneTipMessage as a centered chat row; tapping the row dials the number carried
 * in the message title. The IM kit calls newView to inflate the row and store its holder in the
 * view tag. It then calls bindView on that view to attach the click listener. The context saved by
 * newView is the one later used to place the call. The conversation summary shows the message
 * text, or the title when the text is empty.
 */
package app.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.device.DeviceUtils;

import com.blankj.utilcode.util.StringUtils;
import com.ixvebex.app.R;
import com.ixvebex.app.widget.module.message.CallPhoneTipMessage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Registers this provider for CallPhoneTipMessage and lays the row out centered, with no portrait,
 * no progress indicator and no sender name in the summary.
 */
@ProviderTag(messageContent = CallPhoneTipMessage.class, showProgress = false, showSummaryWithName = false,
        showPortrait = false, centerInHorizontal = true)
public class CallPhoneTipProvider extends IContainerItemProvider.MessageProvider<CallPhoneTipMessage> {

    @Override
    public void bindView(View view, int position, CallPhoneTipMessage content,
            UIMessage message) {
        // The tag holds a holder only for views built by newView.
        CallPhoneTipHolder holder = (CallPhoneTipHolder) view.getTag();
        // A new listener is set on each bind because rows are recycled; it captures this bind's
        // content, so a tap uses the message now shown.
        holder.tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An empty or null title skips the call, but the click is still tracked below.
                if (!TextUtils.isEmpty(content.getTitle())) {
                    DeviceUtils.callPhone(context, content.getTitle());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public Spannable getContentSummary(CallPhoneTipMessage message) {
        // When StringUtils.isEmpty accepts the message text, the summary shows the title instead.
        if (StringUtils.isEmpty(message.getMsg())) {
            return new SpannableString(message.getTitle());
        }
        return new SpannableString(message.getMsg());
    }

    @Override
    public void onItemClick(View view, int position, CallPhoneTipMessage content, UIMessage message) {

    }

    /**
     * Set in newView and read by the click listener, so it holds the context of the latest newView
     * call.
     */
    private Context context;

    @Override
    public View newView(Context context, ViewGroup group) {

        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.rc_im_message_call_phone_tip, null);
        CallPhoneTipHolder wtaHolder = new CallPhoneTipHolder();
        wtaHolder.tipView = (TextView) view.findViewById(R.id.im_msg_call_phone_tip_tv);
        view.setTag(wtaHolder);
        return view;
    }

    private class CallPhoneTipHolder {
        private TextView tipView;
    }

}
