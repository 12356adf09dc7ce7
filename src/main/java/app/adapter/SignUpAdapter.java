/*
 * Lists sign-up offers from a HouseDetail, each row with an icon, text and a colored button label.
 * The constructor reads the issue id, the floor name from the brief (empty when there is no brief)
 * and the sign-up list from the detail. Tapping a row opens WebActivity with the row's URL. When
 * that URL is null or empty, the tap instead shows a FloorDetailDialog, and the phone number
 * submitted there is passed to HouseRequests.subscribeHouse with this issue id.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.condition.HouseRequests;
import com.ixvebex.library.image.ImageLoader;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.newhouse.HouseDetail;
import com.ixvebex.app.bean.newhouse.SignUp;
import com.ixvebex.app.widget.dialog.FloorDetailDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SignUpAdapter extends BaseAdapter
{
    private List<SignUp> signUps;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared across calls: each getView points it at the holder of the row being bound before
     * using it.
     */
    private ViewHolder currentHolder;
    private FragmentManager fragmentManager;
    private int issueId;
    private String floor;

    public SignUpAdapter(Context context, HouseDetail detail, FragmentManager fragmentManager)
    {
        this.context = context;
        issueId = detail.getIssueId();
        // A detail without a brief yields an empty floor name.
        floor = detail.getBrief() == null ? "" : detail.getBrief().getFloor();
        // The adapter uses the detail's list itself; getCount calls size() on it, so it must not
        // be null.
        signUps = detail.getSignUpList();
        this.fragmentManager = fragmentManager;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return signUps.size();
    }

    @Override
    public Object getItem(int position)
    {
        return signUps.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
        {
            currentHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_sign_up, parent, false);
            currentHolder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rlay_sign);
            currentHolder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            currentHolder.contentText = (TextView) convertView.findViewById(R.id.txt_content);
            currentHolder.buttonText = (TextView) convertView.findViewById(R.id.txt_button);
            convertView.setTag(currentHolder);
        }
        else
        {
            currentHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.with(context).load(context, signUps.get(position).getImg(), currentHolder.icon);
        currentHolder.contentText.setText(signUps.get(position).getContent());
        // getBtColor must be in a form Color.parseColor accepts, such as "#FF8800"; otherwise
        // parseColor throws IllegalArgumentException during the bind.
        currentHolder.buttonText.setTextColor(Color.parseColor(signUps.get(position).getBtColor()));
        currentHolder.buttonText.setText(signUps.get(position).getButton());

        currentHolder.rowLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                // no URL: ask for a phone number in a dialog, otherwise open the page
                if(TextUtils.isEmpty(signUps.get(position).getUrl()))
                {
                    FloorDetailDialog dialog = new FloorDetailDialog();
                    dialog.setOnPhoneSubmitListener(new FloorDetailDialog.OnPhoneSubmitListener()
                    {
                        @Override
                        public void onPhoneSubmit(String phoneNo)
                        {
                            // Runs only after the dialog reports a phone number; the last argument
                            // is an empty string.
                            HouseRequests.subscribeHouse(context, issueId, HouseRequests.TYPE_A, phoneNo, "");
                        }
                    });

                    Bundle bundle = new Bundle();
                    // The dialog receives type 3, the issue id as a string and the floor name
                    // through its arguments, so these keys must match what FloorDetailDialog
                    // reads.
                    bundle.putInt("type", 3);
                    bundle.putString("floorId", String.valueOf(issueId));
                    bundle.putString("floor", floor);

                    dialog.setArguments(bundle);
                    // The tag names the dialog in the fragment manager, so it can be found by that
                    // name while it is shown.
                    dialog.show(fragmentManager, "order_to_watch_house2");
                }
                else
                {
                    Bundle bundle = new Bundle();
                    // WebActivity receives the page address under the "URL" key in its extras.
                    bundle.putString("URL", signUps.get(position).getUrl());

                    Intent intent = new Intent();
                    intent.setClass(context, WebActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    static class ViewHolder
    {
        private ImageView icon;
        private TextView contentText;
        private TextView buttonText;
        private RelativeLayout rowLayout;
    }
}
