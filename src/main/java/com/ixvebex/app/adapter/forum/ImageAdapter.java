/*
 * Backs a grid of upload thumbnails in which cell 0 is a fixed add-picture button and each later
 * cell shows the list entry one index lower, so the count is always the list size plus one.
 * Recycled views keep their ImageView in a tag holder.
 */
package com.ixvebex.app.adapter.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.forum.ForumImage;
import com.ixvebex.library.image.ImageLoader;

import java.util.List;

/**
 * 发表社区上传图片适配器
 * 
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<ForumImage> list;

	public ImageAdapter(Context context, List<ForumImage> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 has no data item and returns null; e.g. position 2 returns list index 1.
		return position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageHolder holder;
		if (convertView == null) {
			holder = new ImageHolder();
			convertView = View.inflate(context, R.layout.item_image_upload,
					null);
			holder.image = (ImageView) convertView.findViewById(R.id.img_item);
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		if(position==0){
			ImageLoader.with(context).loadResource(R.drawable.ic_pic_add, holder.image);
		}else{
			ForumImage bean=list.get(position-1);
			// ic_upload_loading shows while the image loads, and ic_upload_fail shows if the load
			// fails.
			ImageLoader.with(context).error(R.drawable.ic_upload_fail).placeholder(R.drawable.ic_upload_loading).load(bean.getUrl(), holder.image);
		}
		return convertView;
	}

	static class ImageHolder {
		ImageView image;
	}
}
