/*
 * Feeds an AdapterView with forum Modules, each row showing an image and a name, and turns a tap
 * on a row into a launch of DNewsActivity carrying that module's name and tags. A row is inflated
 * only when no recycled view is given, and its ModuleViewHolder is kept in the view's tag. The
 * inflater is created once in the constructor. Every bind reads the live list by position and
 * replaces the row's click listener.
 */
package com.ixvebex.app.adapter.decorate;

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
import com.ixvebex.app.bean.forum.Module;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class StepModuleAdapter extends BaseAdapter {

    private Context context;
    private List<Module> moduleList;
    private LayoutInflater inflater;

    public StepModuleAdapter(Context context, List<Module> moduleList) {
        this.context = context;
        this.moduleList = moduleList;
        // The inflater is built once here rather than per row, because getView can run for every
        // row the widget lays out.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.moduleList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.moduleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ModuleViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_module, parent, false);
            holder = new ModuleViewHolder();
            holder.moduleImage = convertView.findViewById(R.id.img_module);
            holder.moduleName = convertView.findViewById(R.id.txt_module);
            convertView.setTag(holder);
        } else {
            holder = (ModuleViewHolder) convertView.getTag();
        }
        // The name is set only when it is non-empty, so a null or empty name leaves the text view
        // as it was.
        if (!TextUtils.isEmpty(this.moduleList.get(position).getName())) {
            holder.moduleName.setText(this.moduleList.get(position).getName());
        }

        // Loaded without a placeholder or error drawable, unlike the shop rows.
        ImageLoader.with(context).load(this.moduleList.get(position).getImg(), holder.moduleImage);

        // A new listener is set on every bind so a recycled row points at its current position.
        // The anonymous class captures the final position, and the name and tags are read from the
        // list when the click happens, not at bind time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // DNewsActivity receives the module name under "step_module" and its tags under
                // "step_module_tag".
                bundle.putString("step_module", moduleList.get(position).getName());
                bundle.putString("step_module_tag", moduleList.get(position).getTags());

                Intent intent = new Intent();
                intent.setClass(context, DNewsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ModuleViewHolder {
        private ImageView moduleImage;
        private TextView moduleName;
    }
}
