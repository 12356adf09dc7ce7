/*
 * Shows floor-plan models as rows, each with a rounded image, price, frame and area. getView
 * inflates a row only when none is recycled, stores its child views in a holder kept as the view's
 * tag, and rebinds every field on each call. The holder field is overwritten on every call and is
 * only meaningful within a single getView.
 */
package com.ixvebex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.newhouse.FloorModel;
import com.ixvebex.library.image.ImageLoader;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

public class LikeFrameAdapter extends BaseAdapter {

	private Context context;
	private List<FloorModel> models;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the row currently being bound; every getView call reassigns it before
	 * using it.
	 */
	private ViewHolder holder;

	public LikeFrameAdapter(Context context, List<FloorModel> models) {
		this.context = context;
		this.models = models;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		if (view == null) {
			holder = new ViewHolder();
			// Inflating with a null parent drops the root element's layout_ attributes, which is
			// what the InflateParams suppression above covers.
			view = inflater.inflate(R.layout.item_like_frame, null);
			holder.priceView = (TextView) view
					.findViewById(R.id.txt_model_price);
			holder.frameView = (TextView) view
					.findViewById(R.id.txt_model_frame);
			holder.areaView = (TextView) view.findViewById(R.id.txt_model_area);
			holder.imageView = (RoundedImageView) view
					.findViewById(R.id.img_floor);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		FloorModel model = models.get(position);
		// The default gallery drawable shows while the picture loads and stays there if loading
		// fails.
		ImageLoader
				.with(context)
				.placeholder(R.drawable.bg_gallery_default)
				.error(R.drawable.bg_gallery_default)
				.load(context, model.getPic(), holder.imageView);
		holder.priceView.setText(model.getPrice());
		holder.frameView.setText(model.getHouseFrame());
		holder.areaView.setText(model.getHouseArea());
		return view;
	}

	static class ViewHolder {
		private TextView priceView;
		private TextView frameView;
		private TextView areaView;
		private RoundedImageView imageView;
	}

}
