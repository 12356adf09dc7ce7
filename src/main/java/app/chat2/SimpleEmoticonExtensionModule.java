/*
 * Supplies a chat input extension with two emoticon tabs and two attachment plugins, image picking
 * and camera. The extension and its input field are stored on attach and cleared on detach. The
 * standard emoji tab's listener edits that input field. The custom tab's listener builds an
 * emoticon message and sends it straight to the extension's conversation, so taps are only handled
 * while the module is attached.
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
import app.chat.plugin.ImagePickerPlugin;

import java.util.ArrayList;
import java.util.List;

public class SimpleEmoticonExtensionModule extends DefaultExtensionModule {

    /**
     * Set in onAttachedToExtension and nulled on detach; both standard emoji callbacks read it.
     */
    private EditText inputEditText;
    private RongExtension rongExtension;

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        List<IEmoticonTab> tabList = new ArrayList<>();

        EmojiTab defaultEmojiTab = new EmojiTab();
        defaultEmojiTab.setOnItemClickListener(new IEmojiItemClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                // Insertion happens at the selection start, leaving any selected text in place
                // after the emoji.
                int index = inputEditText.getSelectionStart();
                Editable editable = inputEditText.getText();
                editable.insert(index, emoji);
            }

            @Override
            public void onDeleteClick() {
                // A single delete key-down acts like one backspace press in the field.
                inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        tabList.add(defaultEmojiTab);


        EmojiTab2 emojiTab2 = new EmojiTab2();
        emojiTab2.setOnEmojiSelectedListener(new EmojiTab2.OnEmojiSelectedListener() {
            @Override
            public void onEmojiSelected(String url, String name) {
                FccsEmoticonMessage message = new FccsEmoticonMessage();
                message.setEmoticonTab(url);
                // The emoticon's url goes into the message and its name becomes the bracketed
                // text, so heart gives [heart]; the name is also passed as the push content.
                message.setContent("[" + name + "]");

                // Sends to the extension's target with the open conversation's
                // type; errors are ignored.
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
        // The same two plugins are returned whatever conversation type is asked for.
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(new ImagePickerPlugin());
        pluginModules.add(new CameraPlugin());
        return pluginModules;
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        // The whole extension is stored because the custom tab reads its target id and
        // conversation type at send time.
        super.onAttachedToExtension(extension);
        this.inputEditText = extension.getInputEditText();
        this.rongExtension = extension;
    }

    @Override
    public void onDetachedFromExtension() {
        super.onDetachedFromExtension();
        // Both references are cleared so nothing from the detached extension is retained.
        this.inputEditText = null;
        this.rongExtension = null;
    }

}
