/*
 * Draws a NewHouseMessage in the same card layout as HouseProvider, with the text lines chosen by
 * the message's houseType. Type 1 shows the bracketed area plus the address, with the price. Type
 * 2 shows layout, area and an optional use, with the house number in the price slot. Type 3 shows
 * layout, area, building and layer, with the price. Any other type leaves the content and price
 * views holding whatever a recycled row last showed. Direction then sets the visible type label,
 * the bubble and the 7 dp image margin, as in HouseProvider.
 */
package app.chat.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.DeviceUtils;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.module.message.NewHouseMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = NewHouseMessage.class, showReadState = true)
public class NewHouseProvider extends IContainerItemProvider.MessageProvider<NewHouseMessage> {

    @Override
    public void bindView(View v, int position, NewHouseMessage content, UIMessage message) {

        // Valid only for views from newView, which stores this holder in the tag.
        NewHouseProvider.NewHouseHolder holder = (NewHouseProvider.NewHouseHolder) v.getTag();
        String photo = content.getPhoto();
        // Null and empty URLs both fall back to the default image.
        if (TextUtils.isEmpty(photo)) {
            holder.photoView.setDefaultDrawable();
        } else {
            holder.photoView.setResource(Uri.parse(photo));
        }
        holder.floorView.setText(content.getFloor());
        int houseType = content.getHouseType();
        // Example: area East and address 12 Lane give [East]12 Lane; an empty area drops the
        // brackets, leaving just 12 Lane.
        if (houseType == 1) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(content.getArea())) {
                sb.append("[").append(content.getArea()).append("]");
            }
            if (!TextUtils.isEmpty(content.getAddress())) {
                sb.append(content.getAddress());
            }
            holder.contentView.setText(sb.toString());
            holder.priceView.setText(content.getPrice());
        } else if (houseType == 2) {
            StringBuilder sb = new StringBuilder();
            // Layout and area are always appended, so a null value shows as the text null; e.g.
            // 3R, 90m² and use Office give 3R | 90m² | Office, and no use gives 3R | 90m².
            sb.append(content.getHouseFrame())
                    .append(" | ")
                    .append(content.getHouseArea());
            if (!TextUtils.isEmpty(content.getHouseUse())) {
                sb.append(" | ").append(content.getHouseUse());
            }
            holder.contentView.setText(sb.toString());
            // In this type the price slot carries the house number instead of a price.
            holder.priceView.setText(content.getHouseNo());
        } else if (houseType == 3) {
            StringBuilder sb = new StringBuilder();
            // All four parts are appended with no empty checks, so missing values appear as null
            // or leave empty segments between the separators.
            sb.append(content.getHouseFrame())
                    .append(" | ")
                    .append(content.getHouseArea())
                    .append(" | ")
                    .append(content.getBuildingNo())
                    .append(" | ")
                    .append(content.getLayerNumber());

            holder.contentView.setText(sb.toString());
            holder.priceView.setText(content.getPrice());
        }

        // Both label visibilities are set on each bind because the row may be recycled from the
        // other direction.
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
        // Existing params are reused only if they already carry margins; new ones take effect only
        // through setLayoutParams below.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(params);
        }
        // All four margins are rewritten, so a recycled row drops the margin from its previous
        // side.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.frameLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right);
            marginLayoutParams.setMargins(0, 0, DeviceUtils.dp2px(v.getContext(), 7F), 0);
        } else {
            holder.frameLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
            marginLayoutParams.setMargins(DeviceUtils.dp2px(v.getContext(), 7F), 0, 0, 0);
        }
        holder.imageLayout.setLayoutParams(marginLayoutParams);

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Shares the card layout and view ids used by HouseProvider.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_im_message_item_house, null);
        NewHouseProvider.NewHouseHolder holder = new NewHouseProvider.NewHouseHolder();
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
    public Spannable getContentSummary(NewHouseMessage messageContent) {
        return new SpannableString(messageContent.getContent());
    }

    @Override
    public void onItemClick(View view, int position, NewHouseMessage content, UIMessage message) {
    }

    private static class NewHouseHolder {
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
