/*
 * Lists consultants with name, formatted extension number and photo, plus call and message actions
 * on each row. Rows are recycled through a ViewHolder kept in the row's tag, and numberFormat
 * reshapes the extension text for display only.
 */
package com.ixvebex.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Consultant;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.ImageUtils;

import java.util.List;

public class ConsultantsListAdapter extends BaseAdapter {
	private List<Consultant> list;

	public ConsultantsListAdapter(List<Consultant> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View item = convertView;
		ViewHolder holder = new ViewHolder();
		if (item == null) {
			item = View.inflate(AppUtils.getActivity(),
					R.layout.item_newhouse_consultants, null);
			holder.name = (TextView) item
					.findViewById(R.id.txt_consultants_name);
			holder.extnumber = (TextView) item
					.findViewById(R.id.txt_consultants_number);
			holder.photo = (ImageView) item.findViewById(R.id.img_consultant);
			holder.txtCall = (TextView) item.findViewById(R.id.txt_call);
			holder.txtMessage = (TextView) item.findViewById(R.id.txt_message);
			item.setTag(holder);
		} else {
			holder = (ViewHolder) item.getTag();
		}
		holder.name.setText(list.get(position).getName());
		// Only the displayed text is reformatted. The call action below dials the raw getExtnumber
		// value, so "12345,678" reaches AppUtils.call unchanged.
		String number = numberFormat(list.get(position).getExtnumber());
		holder.extnumber.setText(number);

		ImageUtils.load(R.drawable.loadfile, R.drawable.loadfile, holder.photo,
				list.get(position).getPic());

		// Listeners are set again on every bind because rows are reused. Each new listener
		// captures this call's final position, so a recycled row acts on the consultant it now
		// shows.
		holder.txtCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = list.get(position).getExtnumber();
				AppUtils.call(number);
			}
		});

		holder.txtMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message is sent to getPhone, not to the extension number used for calls.
				AppUtils.sms(list.get(position).getPhone(), "您好，我对您的房源有兴趣，请速与我联系，谢谢");
			}
		});
		return item;
	}

	class ViewHolder {
		TextView name;
		TextView extnumber;
		ImageView photo;
		TextView txtCall;
		TextView txtMessage;
		TextView phone;
	}

	/**
	 * Replaces "," with "转" and splits before the first "转", e.g. "12345,678" becomes "12345" then
	 * a line with "     转678". Input with neither character is returned as it is.
	 */
	public String numberFormat(String formarString) {
		String number = formarString.replace(",", "转");
		// indexOf runs after the replace, so a comma and a literal "转" are treated alike, and only
		// the first of them starts the new line.
		int index = number.indexOf("转");
		if (index < 0) {
			return number;
		}
		return number.substring(0, index) + "\n     "
				+ number.substring(index, number.length());
	}
}
