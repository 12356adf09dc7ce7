/*
 * Shows the details of one floor plan, identified by the housemodelid extra. onCreate shows a
 * progress dialog, binds the views in init, starts the request in getData, and hides the scroll
 * view until the success callback fills the fields and shows it again. Missing price, total price
 * and brief are replaced by placeholder text. Tapping the plan image opens a full-screen zoomable
 * popup anchored below the top bar. The back key and back button close that popup before they
 * leave the screen; imgPopupWindow is non-null only while the popup exists.
 */
package com.ixvebex.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.FloorTypeDetail;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.DialogUtils;
import com.ixvebex.app.util.ImageUtils;
import util.JsonUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * The popup layout in showImage is inflated with a null parent, which this lint suppression
 * covers.
 */
@SuppressLint("InflateParams")
public class FloorTypeDetailActivity extends BaseActivity {

	/** 户型描述 */
	private FloorTypeDetail floorTypeDetail;
	/** 户型号 */
	private TextView txtHouseNo;
	/** 户型部位 */
	private TextView txtHouseFrame;
	/** 户型面积 */
	private TextView txtHouseArea;
	/** 户型均价 */
	private TextView txtPrice;
	/** 总价 */
	private TextView txtSumPrice;
	/** 户型简评 */
	private TextView txtType;
	/** 户型简介 */
	private TextView txtIntroduce;
	/** 户型图 */
	private ImageView imgHouseFrame;
	/** 内容 */
	private ScrollView svDetail;

	private RelativeLayout rlayTop;

	/**
	 * Created in showImage and set back to null by its dismiss listener, so null means no popup is
	 * open.
	 */
	private PopupWindow imgPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floor_type_detail);
		setPageId(19);

		DialogUtils.showProgressDialog();
		init();
		getData();
		// The request is asynchronous, so the content is hidden here before the success callback
		// makes it visible again.
		ViewUtils.gone(svDetail);
	}

	/** 初始化 */
	public void init() {
		// The title view in the top bar is reused to show the house number.
		txtHouseNo = (TextView) ViewUtils.getView(R.id.txt_title);

		txtHouseFrame = (TextView) ViewUtils.getView(R.id.txt_houseframe);

		txtHouseArea = (TextView) ViewUtils.getView(R.id.txt_housearea);

		txtPrice = (TextView) ViewUtils.getView(R.id.txt_price);

		txtSumPrice = (TextView) ViewUtils.getView(R.id.txt_sumprice);

		txtType = (TextView) ViewUtils.getView(R.id.txt_type);

		txtIntroduce = (TextView) ViewUtils.getView(R.id.txt_introduce);

		imgHouseFrame = (ImageView) ViewUtils.getView(R.id.img_houseframe);

		svDetail = (ScrollView) ViewUtils.getView(R.id.sv_detail);

		rlayTop = (RelativeLayout) ViewUtils.getView(R.id.rlay_top_floor);
	}

	/** 获取户型详情 */
	private void getData() {
		Bundle b = getIntent().getExtras();
		Map<String, Object> map = new HashMap<String, Object>();
		// A missing extra reads as 0, which is sent as the id.
		map.put("housemodelid", b.getInt("housemodelid"));
		AsyncHttpRequest.post("newhouse/floormodeldetail.do", map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				BaseParser parser = JsonUtils.fromJson(response.result, BaseParser.class);
				if (parser != null) {
					if (parser.getRet() == 1) {
						// Kept in a field because showImage later reads the big picture URL from
						// it.
						floorTypeDetail = JsonUtils.fromJson(parser.getData(), FloorTypeDetail.class);
						txtHouseNo.setText(floorTypeDetail.getHouseno());
						txtHouseFrame.setText(floorTypeDetail.getHouseframe());
						txtHouseArea.setText(floorTypeDetail.getHousearea());
						// An empty price shows the "待定" placeholder; the total price below follows
						// the same rule.
						if (StringUtils.isEmpty(floorTypeDetail.getPrice())) {
							txtPrice.setText("待定");
						} else {
							txtPrice.setText(floorTypeDetail.getPrice());
						}
						if (StringUtils.isEmpty(floorTypeDetail.getSumprice())) {
							txtSumPrice.setText("待定");
						} else {
							txtSumPrice.setText(floorTypeDetail.getSumprice());
						}
						txtType.setText(floorTypeDetail.getType());
						if (StringUtils.isEmpty(floorTypeDetail.getHousebrief())) {
							txtIntroduce.setText("暂无简介");
						} else {
							// The brief is HTML, so it is rendered through Html.fromHtml rather
							// than set as plain text.
							txtIntroduce.setText(Html.fromHtml(floorTypeDetail.getHousebrief()));
						}
						ImageUtils.load(R.drawable.bg_loadfile_square, R.drawable.bg_loadfile_square, imgHouseFrame,
								floorTypeDetail.getBigpic());
						ImageUtils.setImageViewClickable(imgHouseFrame);
						DialogUtils.closeDialog();
						ViewUtils.visible(svDetail);
					} else {
						DialogUtils.showSynToast(getResources().getString(R.string.network_error));
					}
				} else {
					DialogUtils.showSynToast(getResources().getString(R.string.network_error));
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				DialogUtils.showSynToast(getResources().getString(R.string.network_error));
			}
		});
	}

	/**
	 * Does nothing when there is no big picture or a popup is already open. Because dismissing
	 * clears the field, each later tap builds a fresh popup. It relies on floorTypeDetail having
	 * been set by the success callback.
	 */
	public void showImage() {
		if (!StringUtils.isEmpty(floorTypeDetail.getBigpic())) {
			if (imgPopupWindow == null) {
				View view = AppUtils.getActivity().getLayoutInflater().inflate(R.layout.floor_type_image, null);
				PhotoView photoView = (PhotoView) view.findViewById(R.id.pv_floor_type);
				ImageUtils.load(R.drawable.bg_loadfile_square, R.drawable.bg_loadfile_square, photoView,
						floorTypeDetail.getBigpic());
				imgPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				imgPopupWindow.setTouchable(true);
				imgPopupWindow.setOutsideTouchable(true);
				imgPopupWindow.setAnimationStyle(R.style.FloorAnim);
				// Anchored below the top bar so the title stays visible while the image is shown.
				imgPopupWindow.showAsDropDown(rlayTop);
				imgPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Clearing the field lets the next tap rebuild the popup and lets the back
						// key reach super again.
						imgPopupWindow = null;
					}
				});
			}
		}
	}

	@Override
	public void onBackPressed() {
		// An open popup takes the first back press; only the next one leaves the screen.
		if (imgPopupWindow != null && imgPopupWindow.isShowing()) {
			imgPopupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.img_houseframe:
			showImage();
			break;
		case R.id.btn_back:
			// The back button follows the same rule as the back key.
			if (imgPopupWindow != null && imgPopupWindow.isShowing()) {
				imgPopupWindow.dismiss();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}
}
