/*
 * Shows an FccsEmoticonMessage as an animated GIF picked by name. The message's tab string is
 * looked up in EmojiTab2.EMOJI_FILES, and the index found selects the drawable from
 * EmojiTab2.EMOJI_IMAGES, so the two arrays must stay in the same order. Names not in the list
 * show a default picture. The summary falls back to a fixed label when the content is empty.
 */
package app.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.ixvebex.app.R;
import com.ixvebex.app.core.FccsApplication;
import com.ixvebex.app.widget.module.message.FccsEmoticonMessage;

import app.chat.plugin.EmojiTab2;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.Arrays;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

@ProviderTag(messageContent = FccsEmoticonMessage.class, showReadState = true)
public class EmoticonProvider extends IContainerItemProvider.MessageProvider<FccsEmoticonMessage> {
    private Context context;
    @Override
    public void bindView(View v, int position, FccsEmoticonMessage content, UIMessage message) {
        EmoticonHolder holder = (EmoticonHolder) v.getTag();
        String emotionTab = content.getEmoticonTab();
        // Linear search comparing by equals; -1 means the name is not in the list.
        int index = Arrays.asList(EmojiTab2.EMOJI_FILES).indexOf(emotionTab);
        if (index >= 0) {
            // EMOJI_IMAGES needs an entry at every index of EMOJI_FILES, or this throws
            // ArrayIndexOutOfBoundsException.
            int EMOJI = EmojiTab2.EMOJI_IMAGES[index];
            BaseRequestOptions<RequestOptions> transformOptions = new RequestOptions();
            transformOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            // Loads through the application context, so the request is not tied to the hosting
            // screen; the default picture shows while loading and on failure.
            com.bumptech.glide.Glide.with(FccsApplication.getInstance()).asGif().load(EMOJI).apply(transformOptions).error(R.drawable.bg_gallery_default).placeholder(R.drawable.bg_gallery_default).into(holder.imageView);
        } else {
            // Uses the context stored by the most recent newView call.
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_gallery_default));
        }
    }

    @Override
    public Spannable getContentSummary(FccsEmoticonMessage messageContent) {
        if (TextUtils.isEmpty(messageContent.getContent())) {
            return new SpannableString("表情");
        } else {
            return new SpannableString(messageContent.getContent());
        }
    }

    @Override
    public void onItemClick(View view, int position, FccsEmoticonMessage content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.im_message_item_fccs_emiticon, null);
        EmoticonHolder holder = new EmoticonHolder();
        holder.imageView = (ImageView) view.findViewById(R.id.im_msg_fccs_emotion_gif_iv);
        view.setTag(holder);
        return view;
    }

    private static class EmoticonHolder {
        ImageView imageView;
    }
}
