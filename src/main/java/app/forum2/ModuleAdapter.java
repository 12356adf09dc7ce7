/*
 * Feeds a grid of forum modules from a shared list, drawing each one's icon and name and wiring a
 * click that starts another activity. A module whose fid is 0 is kept as an invisible, unclickable
 * cell so the grid keeps its slot. Clicking the final list entry checks the stored user id and
 * either asks for login or opens the publish screen. Any other entry goes through openForumList to
 * the forum list screen. Both screens receive the fid and name in a Bundle.
 */
package app.forum2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.ForumListActivity;
import com.ixvebex.app.activity.ForumPublishActivity;
import com.ixvebex.app.bean.forum.Module;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.ixvebex.library.image.ImageLoader;
import app.location.LoginGate;
import prefs.UserPrefs;
import util.ServiceLocator;

import java.util.List;

public class ModuleAdapter extends BaseAdapter {
    private Context context;
    private List<Module> modules;

    public ModuleAdapter(Context mContext, List<Module> mModules) {
        this.context = mContext;
        this.modules = mModules;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ModuleViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_module, null);
            holder = new ModuleViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_module);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_module);
            convertView.setTag(holder);
        } else {
            holder = (ModuleViewHolder) convertView.getTag();
        }
        // Views are recycled, so both branches set clickability and visibility explicitly;
        // otherwise a cell hidden for an fid-0 module would stay hidden when reused for a real
        // one.
        if (modules.get(position).getFid() == 0) {
            convertView.setClickable(false);
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setClickable(true);
            convertView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(modules.get(position).getName())) {
                holder.nameView.setText(modules.get(position).getName());
            }
            ImageLoader.with(context).load(modules.get(position).getIcon(), holder.iconView);
            // The listener is replaced on each bind and captures the final position parameter, so
            // it reads whatever module sits at that index when the click happens.
            convertView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // the last module opens the publish screen instead of a forum list
                    if (position == modules.size() - 1) {
                        // The id is read at click time, not bind time, so logging in after the
                        // grid is shown takes effect on the next tap.
                        int userId = ServiceLocator.get(UserPrefs.class).getInt(context, "user_id");
                        if (userId == 0) {
                            new LoginGate(context).startLogin(null);  // 未登录，跳转到登录界面
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, ForumPublishActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("fid", modules.get(position).getFid());
                            bundle.putString("name", modules.get(position).getName());
                            // Only this path sets the type extra to type_publish; openForumList
                            // passes just fid and name.
                            bundle.putString("type", "type_publish");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    } else {
                        openForumList(modules.get(position).getFid(), modules.get(position).getName());
                    }
                    // Tracking runs after navigation in every branch, including the login
                    // redirect.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Starts ForumListActivity with the module's fid and name as extras; used for every clickable
     * module except the last one in the list.
     */
    private void openForumList(int fid, String name) {
        Intent intent = new Intent();
        intent.setClass(context, ForumListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fid", fid);  // 论坛模块ID
        bundle.putString("name", name);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    static class ModuleViewHolder {
        private ImageView iconView;
        private TextView nameView;
    }

}
