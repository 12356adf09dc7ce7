/*
 * Binds a list of community records to list rows, each showing a floor value and an area-address
 * line. The adapter reads the list it was given directly, so the row count and row contents follow
 * whatever that list holds when the list view asks. getView reuses recycled rows through a holder
 * stored in the view tag, so child lookups run only for new rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.db.CommunityRecord;

import java.util.List;

public class FloorListAdapter3 extends BaseAdapter {
	private List<CommunityRecord> records;
	private Context context;

	public FloorListAdapter3(Context context, List<CommunityRecord> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FloorViewHolder holder;
		if (convertView == null) {
			holder = new FloorViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_floor_list, null);
			holder.floorText = (TextView) convertView.findViewById(R.id.txt_floor);
			holder.areaText = (TextView) convertView.findViewById(R.id.txt_area_address);
			convertView.setTag(holder);
		} else {
			holder = (FloorViewHolder) convertView.getTag();
		}

		CommunityRecord record = records.get(position);
		holder.floorText.setText(record.getFloor());
		// Joins area name and address with a hyphen; for example, area A and address B give A-B.
		holder.areaText.setText(record.getAreaName()+"-"+record.getAddress());
		return convertView;
	}

	public class FloorViewHolder {
		public TextView floorText, areaText;
	}

}
