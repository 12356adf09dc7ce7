/*
 * Draws a HouseMessage as a listing card with a photo, the floor, the layout with its area, the
 * price and a type label. newView inflates the card once and keeps its child views in a holder
 * stored as the view tag; bindView fills that holder for each message. The card's side depends on
 * direction: sent messages show the type label on the right, use the right-hand bubble and put a 7
 * dp margin on the image's right side, and received messages mirror this. The chat summary is the
 * message's content text.
 */
package app.chat.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.DeviceUtils;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.module.message.HouseMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = HouseMessage.class, showReadState = true)
public class HouseProvider extends IContainerItemProvider.MessageProvider<HouseMessage> {

    @Override
    public void bindView(View v, int position, HouseMessage content, UIMessage message) {
        // Valid only for views built by newView, which stores the holder in the tag.
        HouseHolder holder = (HouseHolder) v.getTag();
        holder.floorView.setText(content.getFloor());
        // Layout and area are joined with two spaces; a null part is rendered as the text null by
        // string concatenation.
        holder.contentView.setText(content.getHouseFrame() + "  " + content.getBuildArea());
        holder.priceView.setText(content.getPrice());
        String photo = content.getFloorImagePic();
        // Only a null URL falls back to the default image; an empty string is still parsed.
        if (photo == null) {
            holder.photoView.setDefaultDrawable();
        } else {
            holder.photoView.setResource(Uri.parse(photo));
        }

        // Exactly one type label is visible per row. Both visibilities are set every time because
        // the view may be recycled from the other direction.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.rightTypeView.setText(content.getHouseTypeText());
            holder.rightTypeView.setVisibility(View.VISIBLE);
            holder.leftTypeView.setVisibility(View.GONE);
        } else {
            holder.leftTypeView.setText(content.getHouseTypeText());
            holder.rightTypeView.setVisibility(View.GONE);
            holder.leftTypeView.setVisibility(View.VISIBLE);
        }

        ViewGroup.LayoutParams params = holder.imageLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        // Reuses the existing params when they already hold margins; otherwise copies width and
        // height into new margin params, which only take effect once set below.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(params);
        }
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.frameLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right);
            // All four margins are written each time, so a recycled row does not keep the margin
            // from the other direction.
            marginLayoutParams.setMargins(0, 0, DeviceUtils.dp2px(v.getContext(), 7f), 0);
        } else {
            holder.frameLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
            marginLayoutParams.setMargins(DeviceUtils.dp2px(v.getContext(), 7f), 0, 0, 0);
        }
        holder.imageLayout.setLayoutParams(marginLayoutParams);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_im_message_item_house, null);
        HouseHolder holder = new HouseHolder();
        holder.photoView = (AsyncImageView) view.findViewById(R.id.im_msg_house_img_iv);
        holder.floorView = (TextView) view.findViewById(R.id.im_msg_house_floor_tv);
        holder.contentView = (TextView) view.findViewById(R.id.im_msg_house_content_tv);
        holder.infoLayout = (LinearLayout) view.findViewById(R.id.im_msg_house_ll);
        holder.priceView = (TextView) view.findViewById(R.id.im_msg_house_price_tv);
        holder.leftTypeView = (TextView) view.findViewById(R.id.im_msg_house_house_type_left_tv);
        holder.rightTypeView = (TextView) view.findViewById(R.id.im_msg_house_house_type_right_tv);
        holder.frameLayout = (FrameLayout) view.findViewById(R.id.im_msg_house_frame);
        holder.imageLayout = (LinearLayout) view.findViewById(R.id.im_msg_house_img_linear);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(HouseMessage messageContent) {
        return new SpannableString(messageContent.getContent());
    }

    @Override
    public void onItemClick(View view, int position, HouseMessage content, UIMessage message) {
    }

    private static class HouseHolder {
        AsyncImageView photoView;
        TextView floorView;
        TextView contentView;
        TextView priceView;
        LinearLayout infoLayout;
        TextView leftTypeView;
        TextView rightTypeView;
        LinearLayout imageLayout;
        FrameLayout frameLayout;
    }
}
