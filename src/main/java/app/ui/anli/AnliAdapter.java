/*
 * Binds a list of Anli entries to rows of an Android list view. getView inflates the
 * item_detail_anli layout only when no recycled row is given, caches its image and four text views
 * in a holder stored as the row's tag, then fills them from the entry at that position.
 */
package app.ui.anli;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.decorate.anli.Anli;
import com.ixvebex.library.widget.image.RoundedImageView;

import java.util.List;

import com.ixvebex.library.image.ImageLoader;

public class AnliAdapter extends BaseAdapter {
	public AnliAdapter(Context context, List<Anli> anliList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.anliList = anliList;
	}

	private static class AnliViewHolder {
		private RoundedImageView image;
		private TextView style;
		private TextView area;
		private TextView company;
		private TextView designer;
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
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnliViewHolder holder;
		if (convertView == null) {
			holder = new AnliViewHolder();
			// Passing false keeps the new row detached; the parent only supplies layout
			// parameters.
			convertView = inflater.inflate(R.layout.item_detail_anli, parent,
					false);
			holder.image = (RoundedImageView) convertView
					.findViewById(R.id.riv_image);
			holder.style = (TextView) convertView
					.findViewById(R.id.txt_style);
			holder.area = (TextView) convertView
					.findViewById(R.id.txt_area);
			holder.company = (TextView) convertView
					.findViewById(R.id.txt_company);
			holder.designer = (TextView) convertView
					.findViewById(R.id.txt_designer);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so inflation and view lookups are
			// skipped.
			holder = (AnliViewHolder) convertView.getTag();
		}

		// The placeholder drawable shows until the picture finishes loading.
		ImageLoader.with(context)
				.placeholder(R.drawable.bg_gallery_default).load(context, anliList.get(position).getPicture(),
				holder.image);
		holder.style.setText(anliList.get(position).getLibraryStyle());
		holder.area.setText(anliList.get(position).getBuildArea());
		holder.company.setText(anliList.get(position).getCompanyNameShort());
		String designer="";
		// Shows only the post when the designer is empty, only the designer when the post is
		// empty, otherwise both, e.g. Li and Chief give "Li | Chief".
		if(TextUtils.isEmpty(anliList.get(position).getDesigner())){
			designer=designer+anliList.get(position).getPost();
		}else if(TextUtils.isEmpty(anliList.get(position).getPost())){
			designer=designer+anliList.get(position).getDesigner();
		}else{
			designer=designer+anliList.get(position).getDesigner()+" | "+anliList.get(position).getPost();
		}
		holder.designer.setText(designer);
		return convertView;
	}

}
