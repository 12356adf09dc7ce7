/*
 * Supplies a chat input extension with two emoticon tabs and three attachment plugins. The module
 * keeps the extension and its input field from onAttachedToExtension until
 * onDetachedFromExtension, and both tab listeners read those fields when tapped. The standard
 * emoji tab edits the input text in place. The custom tab sends a separate emoticon message to the
 * open conversation at once. Both listeners therefore rely on the module being attached when a tap
 * arrives.
 */
package app.chat2;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ixvebex.app.widget.module.message.FccsEmoticonMessage;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.EmojiTab;
import io.rong.imkit.emoticon.IEmojiItemClickListener;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import app.chat.plugin.CameraPlugin;
import app.chat.plugin.EmojiTab2;
import io.rong.imkit.plugin.FilePlugin;
import app.chat.plugin.ImagePickerPlugin;

import java.util.ArrayList;
import java.util.List;

public class EmoticonExtensionModule extends DefaultExtensionModule{
    /**
     * Holds the input field of the attached extension; it is set on attach and cleared on detach,
     * so emoji taps work only while the module is attached.
     */
    private EditText inputEditText;
    private RongExtension rongExtension;

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        List<IEmoticonTab> tabList = new ArrayList<>();

        // 默认emoji表情Tab
        EmojiTab defaultEmojiTab = new EmojiTab();
        defaultEmojiTab.setOnItemClickListener(new IEmojiItemClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                // The emoji goes in at the selection start, so when a range is selected it is
                // placed before the selection rather than replacing it.
                int index = inputEditText.getSelectionStart();
                Editable editable = inputEditText.getText();
                editable.insert(index, emoji);
            }

            @Override
            public void onDeleteClick() {
                // Only a key-down for delete is sent, which makes the field remove the character
                // before the cursor, as a backspace press would.
                inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        tabList.add(defaultEmojiTab);

        // 自定义表情 Tab
        EmojiTab2 emojiTab2 = new EmojiTab2();
        emojiTab2.setOnEmojiSelectedListener(new EmojiTab2.OnEmojiSelectedListener() {
            @Override
            public void onEmojiSelected(String url, String name) {
                // 在这里处理表情选择事件

                FccsEmoticonMessage message = new FccsEmoticonMessage();
                message.setEmoticonTab(url);
                // The name is wrapped in brackets as the message's text form, so a name of smile
                // gives [smile]; the same name is also passed to sendMessage as its push content,
                // with no push data.
                message.setContent("[" + name + "]");

                // Sent to the extension's current target in the conversation type that is open;
                // the callbacks take no action, so a failed send is not reported.
                RongIM.getInstance().sendMessage(Message.obtain(rongExtension.getTargetId(), rongExtension.getConversationType(), message), name, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        // 消息成功存到本地数据库的回调
                    }

                    @Override
                    public void onSuccess(Message message) {
                        // 消息通过网络发送成功的回调
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        // 消息发送失败的回调
                    }
                });
            }
        });
        tabList.add(emojiTab2);

        return tabList;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // The conversation type is not consulted, so every conversation gets the same image
        // picker, camera and file plugins, in this order.
        List<IPluginModule> pluginModules = new ArrayList<>();

        pluginModules.add(new ImagePickerPlugin());

        pluginModules.add(new CameraPlugin());

        pluginModules.add(new FilePlugin());

        return pluginModules;
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        // The base class is set up first; then the extension and its input field are kept for the
        // tab listeners to use.
        super.onAttachedToExtension(extension);
        this.inputEditText = extension.getInputEditText();
        this.rongExtension = extension;

    }

    @Override
    public void onDetachedFromExtension() {
        super.onDetachedFromExtension();
        // Dropping both references stops the module from keeping the extension and its view
        // reachable after detach.
        this.inputEditText = null;
        this.rongExtension = null;
    }
}
