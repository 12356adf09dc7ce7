/*
 * Feeds a list of Frame objects to a list view, one row per entry with a picture, a name, room
 * info, two price fields and up to three feature labels. getView inflates a row only when none is
 * recycled, caches its child views in a holder stored as the view tag, then fills every field from
 * the Frame at that position. The picture goes through the shared ImageLoader, with the same
 * default drawable used as both placeholder and error image.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.newhouse.Frame;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

import com.ixvebex.library.image.ImageLoader;
import util.CollectionUtils;

@SuppressLint("InflateParams")
public class FrameListAdapter extends BaseAdapter {
	private List<Frame> frames;
	private LayoutInflater inflater;
	/**
	 * Holder for the row most recently built or reused; each getView call overwrites it before
	 * using it.
	 */
	private FrameViewHolder holder;
	private Context context;

	public FrameListAdapter(Context context, List<Frame> frames) {
		this.context = context;
		this.frames=frames;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return frames.size();
	}

	@Override
	public Object getItem(int position) {
		return frames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			holder=new FrameViewHolder();
			convertView=inflater.inflate(R.layout.item_new_frame, null);
			holder.frameNameText=(TextView)convertView.findViewById(R.id.txt_frame_name);
			holder.roomInfoText=(TextView)convertView.findViewById(R.id.txt_room_info);
			holder.priceText=(TextView)convertView.findViewById(R.id.txt_price);
			holder.totalPriceText=(TextView)convertView.findViewById(R.id.txt_total_price);
			holder.feature1Text=(TextView)convertView.findViewById(R.id.txt_feature_1);
			holder.feature2Text=(TextView)convertView.findViewById(R.id.txt_feature_2);
			holder.feature3Text=(TextView)convertView.findViewById(R.id.txt_feature_3);
			holder.framePicImage=(RoundedImageView)convertView.findViewById(R.id.img_frame);
			convertView.setTag(holder);
		} else {
			holder=(FrameViewHolder)convertView.getTag();
		}
		Frame frame=frames.get(position);
		ImageLoader.with(context).placeholder(R.drawable.bg_gallery_default).error(R.drawable.bg_gallery_default).load(context,frame.getPic(),holder.framePicImage);
		// The row title comes from getFloor.
		holder.frameNameText.setText(frame.getFloor());
		// Joins house frame and area with one space; for example, values X and Y give "X Y".
		holder.roomInfoText.setText(frame.getHouseFrame()+" "+frame.getHouseArea());
		holder.priceText.setText(frame.getPrice());
		holder.totalPriceText.setText(frame.getTotalPrice());
		// With no features, all three labels are hidden but keep their space (INVISIBLE, not
		// GONE), so the row keeps its height.
		if (CollectionUtils.isEmpty(frame.getFeatureList())) {
			holder.feature1Text.setVisibility(View.INVISIBLE);
			holder.feature2Text.setVisibility(View.INVISIBLE);
			holder.feature3Text.setVisibility(View.INVISIBLE);
		} else {
			// All three labels are made visible first because a recycled row may still carry
			// hidden labels from an earlier frame; the branches below then hide the ones not used.
			holder.feature1Text.setVisibility(View.VISIBLE);
			holder.feature2Text.setVisibility(View.VISIBLE);
			holder.feature3Text.setVisibility(View.VISIBLE);
			if (frame.getFeatureList().size() == 1) {
				holder.feature1Text.setText(frame.getFeatureList().get(0));
				holder.feature2Text.setVisibility(View.INVISIBLE);
				holder.feature3Text.setVisibility(View.INVISIBLE);
			} else if (frame.getFeatureList().size() == 2) {
				holder.feature1Text.setText(frame.getFeatureList().get(0));
				holder.feature2Text.setText(frame.getFeatureList().get(1));
				holder.feature3Text.setVisibility(View.INVISIBLE);
			} else {
				holder.feature1Text.setText(frame.getFeatureList().get(0));
				holder.feature2Text.setText(frame.getFeatureList().get(1));
				holder.feature3Text.setText(frame.getFeatureList().get(2));
			}
		}
		return convertView;
	}
	
	static class FrameViewHolder{
		private RoundedImageView framePicImage;
		private TextView frameNameText,roomInfoText,priceText,totalPriceText,feature1Text,feature2Text,feature3Text;
	}

}
