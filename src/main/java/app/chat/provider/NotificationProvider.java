/*
 * Renders a NotificationMessage as a centered text row showing only its title, and uses the same
 * title as the conversation summary. newView inflates the row and stores a holder in the view tag;
 * bindView reads that holder and sets the text.
 */
package app.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.module.message.NotificationMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Registers this provider for NotificationMessage and hides the portrait, the progress indicator
 * and the sender name in the summary.
 */
@ProviderTag(messageContent = NotificationMessage.class, showProgress = false, showSummaryWithName = false,
        showPortrait = false, centerInHorizontal = true)
public class NotificationProvider extends IContainerItemProvider.MessageProvider<NotificationMessage> {

    @Override
    public void bindView(View view, int position, NotificationMessage content,
            UIMessage message) {
        // Works only on views built by newView, which stored the holder as the tag.
        NotificationHolder holder = (NotificationHolder) view.getTag();

        // Text is set on every bind, so a recycled row shows the current title.
        holder.messageView.setText(content.getTitle());
    }

    @Override
    public Spannable getContentSummary(NotificationMessage message) {
        return new SpannableString(message.getTitle());
    }

    @Override
    public void onItemClick(View view, int position, NotificationMessage content, UIMessage message) {

    }

    private Context context;

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.rc_im_message_notification, null);
        NotificationHolder wtaHolder = new NotificationHolder();
        wtaHolder.messageView = (TextView) view.findViewById(R.id.rc_im_message_notification_tv);
        view.setTag(wtaHolder);
        return view;
    }

    private class NotificationHolder {
        private TextView messageView;
    }

}
