/*
 * Adapts forum Module beans for an AdapterView list or grid, with each cell showing an image and a
 * title. getView reuses a recycled cell when one is passed in, keeping the view lookups in a
 * holder stored as the view's tag. It then binds name and image by position. Tapping a cell opens
 * DNewsActivity with that module's name and tags as extras.
 */
package app.adapter2;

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
import com.ixvebex.app.activity.DNewsActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class ModuleAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference; getCount and getView read it live.
     */
    private List<com.ixvebex.app.bean.forum.Module> modules;

    public ModuleAdapter(Context context, List<com.ixvebex.app.bean.forum.Module> modules) {
        this.context = context;
        this.modules = modules;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int i) {
        return modules.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ModuleViewHolder holder;
        // A new cell is inflated and its views looked up only when no recycled view is given. The
        // holder is stored as the tag so the else branch can get the same views back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_module, parent, false);
            holder = new ModuleViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.img_module);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_module);
            convertView.setTag(holder);
        } else {
            holder = (ModuleViewHolder) convertView.getTag();
        }
        // The title is written only when the name is non-empty.
        if (!TextUtils.isEmpty(modules.get(position).getName())) {
            holder.titleView.setText(modules.get(position).getName());
        }
        ImageLoader.with(context).load(modules.get(position).getImg(), holder.image);
        convertView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The new activity receives the module name under "step_module" and its tags under
                // "step_module_tag".
                bundle.putString("step_module", modules.get(position).getName());
                bundle.putString("step_module_tag", modules.get(position).getTags());
                Intent intent = new Intent();
                intent.setClass(context, DNewsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return convertView;
    }

    static class ModuleViewHolder {
        private ImageView image;
        private TextView titleView;
    }
}
