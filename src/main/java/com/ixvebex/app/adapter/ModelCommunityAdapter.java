/*
 * Shows a community's house models as rows with an image, the house number, and the frame and
 * area. getView reuses the recycled view when there is one, keeps child lookups in a holder stored
 * as the tag, and hides the state view on every bind. The shared holder field is reassigned on
 * every call, so it only refers to the row being bound.
 */
package com.ixvebex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.community.CommunityModel;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

public class ModelCommunityAdapter extends BaseAdapter
{
	private Context context;
	
	private List<CommunityModel> communityModelList;
	
	private LayoutInflater inflater;
	private ViewHolder holder;

	public ModelCommunityAdapter(Context context,List<CommunityModel> communityModelList)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.communityModelList = communityModelList;
	}
	
	@Override
	public int getCount()
	{
		return communityModelList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return communityModelList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		
		if (view == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false keeps the row root's layout params
			// without adding the row to the list itself.
			view = inflater.inflate(R.layout.item_model, parent, false);
			holder.noView = (TextView) view.findViewById(R.id.txt_model_no);
			holder.frameAreaView = (TextView) view.findViewById(R.id.txt_model_frame_area);
			holder.stateView = (TextView) view.findViewById(R.id.txt_model_state);
			holder.imageView = (RoundedImageView) view.findViewById(R.id.img_model);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		//隐藏户型状态
		holder.stateView.setVisibility(View.GONE);

		//加载图片
		ImageLoader.with(context)
		.placeholder(R.drawable.bg_gallery_default)
		.load(context, communityModelList.get(position).getPic(), holder.imageView);
		
		// The frame and area are joined with one space, so a frame "A" and an area "B" show as "A
		// B".
		holder.frameAreaView.setText(communityModelList.get(position).getHouseFrame()
				+" "+communityModelList.get(position).getHouseArea());
		holder.noView.setText(communityModelList.get(position).getHouseNo());
		
		return view;
	}
	
	public static class ViewHolder {
		 private TextView noView;
		 private TextView frameAreaView;
		 private TextView stateView;
		 private RoundedImageView imageView;
	}

}
