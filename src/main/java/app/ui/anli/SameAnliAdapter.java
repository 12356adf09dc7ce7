/*
 * Fills a list with rows for case entries, each showing a picture, style, area and company, plus a
 * post and a designer that appear only when present. Rows are recycled: a new row is inflated once
 * and its child views are cached in a holder stored as the view tag. Later calls take the holder
 * from the tag and only rebind the data for the requested position.
 */
package app.ui.anli;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.anli.Anli;

import java.util.List;

public class SameAnliAdapter extends BaseAdapter {
	public SameAnliAdapter(Context context, List<Anli> anliList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.anliList = anliList;
	}

	/**
	 * Caches the row's child views, so a recycled row skips the findViewById lookups.
	 */
	private static class SameAnliViewHolder {
		private ImageView image;
		private TextView style;
		private TextView area;
		private TextView company;
		private TextView designer;
		private TextView position;
		private View divider;

	}

	private List<Anli> anliList;
	private Context context;
	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return anliList.size();
	}

	@Override
	public Object getItem(int position) {
		return anliList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SameAnliViewHolder holder;
		if (convertView == null) {
			holder = new SameAnliViewHolder();
			// attachToRoot is false because the list view adds the returned row itself. The parent
			// is still passed so the row's layout params resolve against it.
			convertView = inflater.inflate(R.layout.detail_anli_same_item, parent,
					false);
			holder.image = (ImageView) convertView
					.findViewById(R.id.same_item_img);
			holder.style = (TextView) convertView
					.findViewById(R.id.same_item_style);
			holder.area = (TextView) convertView
					.findViewById(R.id.same_item_area);
			holder.company = (TextView) convertView
					.findViewById(R.id.same_item_company);
			holder.designer = (TextView) convertView
					.findViewById(R.id.same_item_designer);
			holder.divider = convertView
					.findViewById(R.id.same_item_designer_divi);
			holder.position = (TextView) convertView
					.findViewById(R.id.same_item_designer_position);
			convertView.setTag(holder);
		} else {
			// A recycled row always carries the holder set in the branch above, because every row
			// is created there.
			holder = (SameAnliViewHolder) convertView.getTag();
		}

		// The error drawable shows when the picture fails to load. A recycled row gets a new load
		// request on every bind.
		Glide.with(context).load(anliList.get(position).getPicture()).error(R.drawable.bg_gallery_default).into(holder.image);
		holder.style.setText(anliList.get(position).getLibraryStyle());
		holder.area.setText(anliList.get(position).getBuildArea());
		holder.company.setText(anliList.get(position).getCompanyNameShort());
		// Both branches set visibility explicitly, because a recycled row keeps the state left by
		// its previous item. An empty post hides the position text and its divider together.
		if(!TextUtils.isEmpty(anliList.get(position).getPost())){
			holder.position.setText(anliList.get(position).getPost());
			holder.position.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		}else{
			holder.position.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		}
		// The designer is shown or hidden on its own, independent of the post. For example, an
		// item with a designer but an empty post shows the designer with no divider.
		if(!TextUtils.isEmpty(anliList.get(position).getDesigner())){
			holder.designer.setText(anliList.get(position).getDesigner());
			holder.designer.setVisibility(View.VISIBLE);
		}else{
			holder.designer.setVisibility(View.GONE);
		}

		return convertView;
	}

}
