// Stands in for RongCloud IMKit's conversation screen (ConversationFragment and its host, not
// served): a plain screen for one conversation. It lists the conversation's messages, each shown by
// the provider the app registered for its type (text and unregistered types as plain text), marks
// them read, hands clicks to the app's ConversationClickListener and then the provider, attaches the
// registered extension modules to its input bar and sends typed text as a TextMessage.
// It reads rong://<package>/conversation/<type>?targetId=..&title=.. from the intent's data.
package io.rong.imkit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationActivity extends Activity {

    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private RongExtension extension;
    private List<IExtensionModule> modules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        String title = null;
        if (data != null) {
            targetId = data.getQueryParameter("targetId");
            title = data.getQueryParameter("title");
            String type = data.getLastPathSegment();
            for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
                if (t.getName().equals(type == null ? null : type.toLowerCase(Locale.US))) {
                    conversationType = t;
                }
            }
        }
        if (targetId == null) {
            targetId = getIntent().getStringExtra("targetId");
        }
        if (title != null) {
            setTitle(title);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(this);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMessageClick(view, position);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(this);
        extension.setConversation(conversationType, targetId);
        extension.getSendButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTypedText();
            }
        });
        root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        modules = RongExtensionManager.getInstance().getExtensionModules();
        for (IExtensionModule module : modules) {
            module.onAttachedToExtension(extension);
        }
    }

    /**
     * Messages are reloaded only here and after a send. A message that arrives while the screen is
     * open waits for that reload, unlike RongCloud IMKit's conversation screen, which shows it as
     * it comes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy() {
        for (IExtensionModule module : modules) {
            module.onDetachedFromExtension();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!extension.onActivityPluginResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getTargetId() {
        return targetId;
    }

    /** Reloads the conversation's messages and marks them read. */
    public void refresh() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        messages.clear();
        messages.addAll(RongIMClient.getInstance().getMessages(conversationType, targetId));
        adapter.notifyDataSetChanged();
    }

    private void sendTypedText() {
        String text = extension.getInputEditText().getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        extension.getInputEditText().setText("");
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
        refresh();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onMessageClick(View view, int position) {
        Message message = messages.get(position);
        RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
        if (listener != null && listener.onMessageClick(this, view, message)) {
            return;
        }
        IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
        if (provider != null) {
            provider.onItemClick(view, position, message.getContent(), UIMessage.obtain(message));
        }
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = messages.get(position);
            FrameLayout row = new FrameLayout(ConversationActivity.this);
            IContainerItemProvider.MessageProvider<?> provider = RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
            View content;
            int gravity = message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START;
            if (provider != null) {
                content = provider.newView(ConversationActivity.this, row);
                provider.bindView(content, position, UIMessage.obtain(message));
                ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
                if (tag != null && tag.centerInHorizontal()) {
                    gravity = Gravity.CENTER_HORIZONTAL;
                }
            } else {
                TextView text = new TextView(ConversationActivity.this);
                if (message.getContent() instanceof TextMessage) {
                    text.setText(((TextMessage) message.getContent()).getContent());
                } else {
                    MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
                    text.setText(tag == null ? message.getContent().getClass().getSimpleName() : tag.value());
                }
                content = text;
            }
            row.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            return row;
        }
    }
}
