/*
 * Fills a grid of forum modules, each with an icon and a name. A tap opens that module's forum
 * list, except on the last entry, which opens the publish page, or the login page when no user is
 * logged in. Modules with fid 0 stay in the grid as invisible, non-clickable cells so their slots
 * are kept. Views are recycled through a tag holder.
 */
package com.ixvebex.app.adapter.forum;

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
import com.ixvebex.app.bean.forum.Module;
import prefs.UserPrefs;
import com.ixvebex.app.activity.ForumListActivity;
import com.ixvebex.app.activity.ForumPublishActivity;
import com.ixvebex.app.activity.LoginMobileActivity;
import util.ServiceLocator;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

public class ModuleAdapter extends BaseAdapter {
	private Context context;
	private List<Module> moduleList;

	public ModuleAdapter(Context context, List<Module> moduleList) {
		this.context = context;
		this.moduleList = moduleList;
	}

	@Override
	public int getCount() {
		return moduleList.size();
	}

	@Override
	public Object getItem(int position) {
		return moduleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ModuleHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_module, null);
			holder = new ModuleHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img_module);
			holder.title = (TextView) convertView.findViewById(R.id.txt_module);
			convertView.setTag(holder);
		} else {
			holder = (ModuleHolder) convertView.getTag();
		}
		// An fid of 0 hides the cell but keeps its space, and no click listener is set for it
		// here.
		if (moduleList.get(position).getFid() == 0) {
			convertView.setClickable(false);
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setClickable(true);
			// Only a non-empty name is written to the title.
			if (!TextUtils.isEmpty(moduleList.get(position).getName()))
				holder.title.setText(moduleList.get(position).getName());
			ImageLoader.with(context).load(moduleList.get(position).getIcon(), holder.icon);
			convertView.setVisibility(View.VISIBLE);
			// the last item opens the publish page, the others open their forum list
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(position==moduleList.size()-1){
						UserPrefs userPrefs=ServiceLocator.get(UserPrefs.class);
						// A stored user_id of 0 counts as not logged in and sends the user to
						// login instead of publishing.
						int userId=userPrefs.getInt(context,"user_id");
						if(userId==0){
							Intent i=new Intent();
							i.setClass(context, LoginMobileActivity.class);
							context.startActivity(i);
						}else{
							Intent i=new Intent();
							i.setClass(context, ForumPublishActivity.class);
							Bundle bundle=new Bundle();
							// The publish page receives the module's fid and name, plus the type
							// "type_publish", as extras.
							bundle.putInt("fid", moduleList.get(position).getFid());
							bundle.putString("name", moduleList.get(position).getName());
							bundle.putString("type","type_publish");
							i.putExtras(bundle);
							context.startActivity(i);
						}

					}else{
						Module bean = moduleList.get(position);
						click(bean.getFid(),bean.getName());
					}
				}
			});
		}

		return convertView;
	}

	/**
	 * Opens the forum list for one module, passing its fid and name under the same "fid" and
	 * "name" keys that the publish path uses.
	 */
	private void click(int fid,String title) {
		Intent i= new Intent();
		i.setClass(context, ForumListActivity.class);
		Bundle bundle=new Bundle();
		bundle.putInt("fid",fid);
		bundle.putString("name", title);
		i.putExtras(bundle);
		context.startActivity(i);
	}

	static class ModuleHolder {
		private ImageView icon;
		private TextView title;
	}
}
