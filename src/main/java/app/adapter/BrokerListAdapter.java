/*
 * Feeds an adapter-backed list of Adviser rows built from broker_list_item2, reusing row views
 * through a ViewHolder stored in each view's tag. Each getView call loads the head picture through
 * Glide with a round crop, shows the true name and splits the extension phone string into a main
 * number and a second number. The chat area forwards the adviser to an optional
 * OnChatClickListener. The phone area hands the adviser's extension phone to DeviceUtils.callPhone
 * along with an empty DialogOption.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.DeviceUtils;
import app.location.RoundCropTransformation;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Adviser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class BrokerListAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private List<Adviser> advisers;
    private OnChatClickListener onChatClickListener;
    private String keyword;
    private String filterText;

    public BrokerListAdapter(Context context, List<Adviser> advisers)
    {
        this.context = context;
        this.advisers = advisers;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Either built for a new row or recovered from the tag of a recycled one; the tag is the
        // only link between a row view and its holder.
        final ViewHolder holder;

        // convertView is null when the list has no recycled row to offer, so the layout is
        // inflated and its child views looked up only on this path.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.broker_list_item2, parent, false);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.broker_item_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.broker_item_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.broker_item_phoneno);
            holder.zhuanPhoneText = (TextView) convertView.findViewById(R.id.broker_item_phoneno_zhuan);
            holder.phone2Text = (TextView) convertView.findViewById(R.id.broker_item_phoneno2);
            holder.chatLayout = (RelativeLayout) convertView.findViewById(R.id.broker_item_chat);
            holder.phoneLayout = (RelativeLayout) convertView.findViewById(R.id.broker_item_phone);
            // Storing the holder in the tag lets later calls with this view skip findViewById.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        final Adviser adviser = advisers.get(position);
            // Glide shows ic_broker_cricle when the head picture fails to load; the round crop
            // applies to the loaded image.
            Glide.with(context).load(adviser.getHeadPic())
                    .transform(new RoundCropTransformation(context))
                    .error(R.drawable.ic_broker_cricle)
                    .into(holder.headImage);

            holder.nameText.setText(adviser.getTrueName());

            String extPhone = adviser.getExtPhone();

            // Null or empty: both number fields are blanked and the connector label hidden, since
            // a recycled row may still carry the previous adviser's numbers.
            if(TextUtils.isEmpty(extPhone))
            {
                holder.phoneText.setText("");
                holder.phone2Text.setText("");
                holder.zhuanPhoneText.setVisibility(View.GONE);

            }else {
                try {
                    // two comma-separated numbers: main line and extension
                    String[] phones = extPhone.split(",");
                    holder.phoneText.setText(phones[0]);
                    // Example: "1,2" puts "1" in the first field and "2" in the second; with
                    // "a,b,c" the third part is dropped.
                    holder.phone2Text.setText(phones[1]);
                    holder.zhuanPhoneText.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // Reached when there is no comma, as with "123": split returns one element,
                    // phones[1] throws ArrayIndexOutOfBoundsException, and the whole string
                    // replaces the main number. "123," also lands here because split drops
                    // trailing empty strings.
                    holder.phoneText.setText(extPhone);
                    holder.phone2Text.setText("");
                    holder.zhuanPhoneText.setVisibility(View.GONE);
                }
            }

        // A new listener is set on each call, so the captured adviser matches the position just
        // bound.
        holder.chatLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                if(onChatClickListener != null)
                {
                    onChatClickListener.onChatClick(adviser);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.phoneLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                // Looks the adviser up again by position at tap time and passes the full extension
                // string, comma included, to callPhone. The anonymous DialogOption adds no
                // members.
                DeviceUtils.callPhone(context, advisers.get(position).getExtPhone(), new DeviceUtils.DialogOption()
                {
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        return convertView;
    }

    public void setFilterText(String filterText)
    {
        this.filterText = filterText;
    }
    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    @Override
    public int getCount()
    {
        return advisers.size();
    }

    @Override
    public Object getItem(int position)
    {
        return advisers.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    /**
     * Holder kept in the row's tag; its fields are filled only when the row is first inflated in
     * getView.
     */
    static class ViewHolder
    {
        private ImageView headImage;
        private TextView nameText;
        private TextView phoneText;
        private TextView zhuanPhoneText;
        private TextView phone2Text;
        private RelativeLayout chatLayout;
        private RelativeLayout phoneLayout;
    }

    public void setOnChatClickListener(OnChatClickListener onChatClickListener)
    {
        this.onChatClickListener = onChatClickListener;
    }

    /**
     * Optional; while it is unset, chat taps are only reported to analytics.
     */
    public interface OnChatClickListener
    {
        void onChatClick(Adviser adviser);
    }
}
