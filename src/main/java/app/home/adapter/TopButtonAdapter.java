/*
 * Supplies an AdapterView with shortcut buttons, each showing a name and an icon chosen from the
 * button's code. Data arrives through setButtons, which stores the list and asks attached views to
 * refresh; until then the count is zero. getView inflates a row only when no recycled view is
 * given, keeping the looked-up children in a ButtonViewHolder stored as the view's tag, and reuses
 * that holder otherwise.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.kt.model.TopButton;

import java.util.List;

public class TopButtonAdapter extends BaseAdapter {
	/**
	 * Null until setButtons is called; getCount reports 0 for null, so the adapter view does not
	 * ask for items before a list is set.
	 */
	private List<TopButton> buttons;
	private Context context;

	public TopButtonAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the given list reference and notifies observers, so the adapter view re-reads the
	 * count and rebinds its visible rows.
	 */
	public void setButtons(List<TopButton> buttons) {
		this.buttons = buttons;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return buttons == null ? 0 : buttons.size();
	}

	@Override
	public Object getItem(int position) {
		return buttons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids follow list order rather than the buttons themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater _LayoutInflater = LayoutInflater.from(context);
		View view;
		ButtonViewHolder buttonViewHolder;
		// A null convertView means a fresh row: inflate it, find both children once and store the
		// holder in the tag. A recycled row gets its holder back from the tag.
		if (convertView == null) {
			buttonViewHolder = new ButtonViewHolder();
			// Inflated with a null root, so the layout's own root layout params are not applied
			// against a parent.
			view = _LayoutInflater.inflate(R.layout.item_index_top_btn, null);
			buttonViewHolder.nameView = (TextView) view.findViewById(R.id.item_top_btn_name_tv);
			buttonViewHolder.iconView = (ImageView) view.findViewById(R.id.item_top_btn_iv);
			view.setTag(buttonViewHolder);
		} else {
			view = convertView;
			buttonViewHolder = (ButtonViewHolder) view.getTag();
		}

		// The name is set for every row, before the icon is picked.
		TopButton topButton = buttons.get(position);
		String code = topButton.getCode();
		buttonViewHolder.nameView.setText(topButton.getName());
		// Each known code maps to one drawable. A code with no matching case leaves the icon's
		// current image in place, which on a recycled row is whatever that row showed before.
		switch (code) {
		case "newhouse"://新房
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_new_house);
			break;
		case "kanfang"://看房
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_kan_fang);
			break;
		case "mapnewhouse"://地图找房
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_map_house);
			break;
		case "second"://二手
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_second);
			break;
		case "rent"://租房
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_rent);
			break;
		case "office"://写字楼
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_office);
			break;
		case "shop"://商铺
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_shop);
			break;
		case "homecompany"://家装
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_home_company);
			break;
		case "xzx":
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_xzx);
			break;
		case "news"://新闻
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_news);
			break;
		case "zhishi"://知识
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_zhishi);
			break;
		case "bbs"://论坛
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_bbs);
			break;
		case "oversea"://海外
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_oversea);
			break;
		case "homeanli"://家装案例
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_home_anli);
			break;
		case "price"://报价
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_price);
			break;
		case "xiaoqu"://小区库
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_xiaoqu);
			break;
		case "wenda"://问答
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_wenda);
			break;
		case "housemeasure"://量房
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_house_measure);
			break;
		case "materialmeasure"://测量建材
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_material_measure);
			break;
		case "homedesigner"://设计师
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_home_designer);
			break;
		case "homeshopcompany"://装修公司
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_home_shop_company);
			break;
		case "homeshopmaterial"://建材商
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_home_shop_material);
			break;
		case "finance"://金融
			buttonViewHolder.iconView.setImageResource(R.drawable.ic_index_finance);
			break;
		}
		return view;
	}

	/**
	 * Caches the name and icon views found when the row was inflated.
	 */
	static class ButtonViewHolder {
		TextView nameView;
		ImageView iconView;
	}
}
