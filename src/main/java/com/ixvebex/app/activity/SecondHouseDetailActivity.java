/*
 * Shows the detail page of one second-hand house listing. onCreate reads the sale id and an SRInfo
 * from the intent, and the site id from shared preferences. It binds the views, hides the content
 * frame behind a progress dialog and posts a detail request. On a reply with ret 1, the parsed
 * SecondHouseDetail fills the views through dataInit, and initSRHouse writes a browse record and
 * sets the collect button; any other outcome shows a toast and finishes. The click handlers read
 * mSecondHouseDetail and mCollectRecord, which are only assigned inside that success path.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.ImageSwitchAdapter;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.BrowseRecord;
import com.ixvebex.app.bean.CollectRecord;
import com.ixvebex.app.bean.SRInfo;
import com.ixvebex.app.bean.SecondHouseDetail;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.listener.OnImageClickListener;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.DBUtils;
import com.ixvebex.app.util.DialogUtils;
import com.ixvebex.app.util.ImageUtils;
import util.JsonUtils;
import app.util.LogUtils;
import com.ixvebex.app.util.ResourceUtils;
import com.ixvebex.app.util.SharedPreferencesUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

public class SecondHouseDetailActivity extends BaseActivity implements OnImageClickListener {

	private FrameLayout flayBackground;
	private RelativeLayout rlayFloor;
	private Button btnCollect;
	private ImageView imgMap, imgArrow, imgBroker;
	private TextView txtFloorName, txtTitle, txtUpdateTime, txtTotalPrice,
			txtBuildarea, txtOrientation, txtLayer, txtParklot, txtAveragePrice, txtHouseFrame, txtFitment, 
			txtHouseTypeAndUse, txtFloor, txtArea, txtBuildyear, txtAddress, txtDescription, txtBus, 
			txtMarket, txtRestaurant, txtHotel, txtBank, txtHospital, txtSchool, txtBrokerCompany,
			txtBrokerName, txtBrokerPhone;
	private LinearLayout llayPicture;
	private ViewPager vpImage;
	private CirclePageIndicator circlePageIndicator;

	/**
	 * saleId comes from the intent extras, siteId from shared preferences and floorName from the
	 * SRInfo community.
	 */
	private String saleId = null, siteId = null, floorName = null;
	private SRInfo mSRInfo = null;
	private SecondHouseDetail mSecondHouseDetail;
	private BrowseRecord mBrowseRecord = null;
	/**
	 * Built in initSRHouse; the collect toggle in onViewClick looks up and deletes rows by its
	 * saleId.
	 */
	private CollectRecord mCollectRecord = null;
	/**
	 * Assigned only when both map coordinates of the detail are nonzero.
	 */
	private String mapImageURL = null;

	/**
	 * Copied from the detail in dataInit; 0 makes the community row unclickable, otherwise it is
	 * passed to CommunityDetailActivity.
	 */
	private int floorId;
	/**
	 * Relative path handed to AsyncHttpRequest.post together with the saleId and siteId
	 * parameters.
	 */
	private String secondHouseDetailsURL = "second/detail.do";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_house_details);
		setPageId(22);
		flayBackground = (FrameLayout) ViewUtils.getView(R.id.flay_background);
		Bundle mBundle = getIntent().getExtras();
		saleId = mBundle.getString("saleId");
		siteId = SharedPreferencesUtils.getString("site_id");
		mSRInfo = (SRInfo) mBundle.getSerializable("SRInfo");
		// Requires extras holding a serializable SRInfo, because getCommunity is called on it
		// without a check.
		floorName = mSRInfo.getCommunity();
		// Views are bound before the request starts so that the callback can fill them.
		secondHouseDetailInit();
		// The content frame stays hidden until onSuccess makes it visible, so empty fields are
		// never shown.
		ViewUtils.gone(flayBackground);
		DialogUtils.showProgressDialog();
		getSecondHouseDetails(saleId, siteId);
	}

	/**
	 * 初始化数据库收藏浏览对象
	 */
	private void initSRHouse() {
		// Both records take the sale id from SRInfo rather than from the saleId extra.
		mBrowseRecord = new BrowseRecord();
		mBrowseRecord.setSiteId(siteId);
		mBrowseRecord.setSaleId(mSRInfo.getSaleId());
		mCollectRecord = new CollectRecord();
		mCollectRecord.setSiteId(siteId);
		mCollectRecord.setSaleId(mSRInfo.getSaleId());
		// An existing browse row is deleted and then inserted again, which keeps one row per
		// saleId; if the delete fails, nothing is inserted.
		if (DBUtils.recordIsExist(BrowseRecord.class, "saleId", mBrowseRecord.getSaleId())) {
			if (DBUtils.delete(BrowseRecord.class, "saleId", mBrowseRecord.getSaleId())) {
				DBUtils.insertLimit(BrowseRecord.class, mBrowseRecord);
			}
		} else {
			DBUtils.insertLimit(BrowseRecord.class, mBrowseRecord);
		}
		// Only the collected state is set here; when no row exists, the button keeps the
		// background it already has.
		if (DBUtils.recordIsExist(CollectRecord.class, "saleId", mCollectRecord.getSaleId())) {
			btnCollect.setBackgroundResource(R.drawable.collection_true);
		}
	}

	/**
	 * 初始化控件
	 */
	private void secondHouseDetailInit() {
		// Each lookup goes through ViewUtils.getView, so this must run after setContentView.
		txtFloorName = (TextView) ViewUtils.getView(R.id.txt_floor_name);
		btnCollect = (Button) ViewUtils.getView(R.id.btn_collection);
		llayPicture = (LinearLayout) ViewUtils.getView(R.id.llay_picture);
		vpImage = (ViewPager) ViewUtils.getView(R.id.vp_image);
		circlePageIndicator = (CirclePageIndicator) ViewUtils.getView(R.id.idt_foot);
		txtTitle = (TextView) ViewUtils.getView(R.id.txt_title);
		txtUpdateTime = (TextView) ViewUtils.getView(R.id.txt_update_time);
		txtTotalPrice = (TextView) ViewUtils.getView(R.id.txt_total_price);
		txtBuildarea = (TextView) ViewUtils.getView(R.id.txt_buildarea);
		txtOrientation = (TextView) ViewUtils.getView(R.id.txt_orientation);
		txtLayer = (TextView) ViewUtils.getView(R.id.txt_layer);
		txtParklot = (TextView) ViewUtils.getView(R.id.txt_parklot);
		txtAveragePrice = (TextView) ViewUtils.getView(R.id.txt_average_price);
		txtHouseFrame = (TextView) ViewUtils.getView(R.id.txt_house_frame);
		txtFitment = (TextView) ViewUtils.getView(R.id.txt_fitment);
		txtHouseTypeAndUse = (TextView) ViewUtils.getView(R.id.txt_house_type_and_use);
		txtFloor = (TextView) ViewUtils.getView(R.id.txt_floor);
		txtArea = (TextView) ViewUtils.getView(R.id.txt_area);
		txtBuildyear = (TextView) ViewUtils.getView(R.id.txt_buildyear);
		txtAddress = (TextView) ViewUtils.getView(R.id.txt_address);
		txtDescription = (TextView) ViewUtils.getView(R.id.txt_description);
		txtBus = (TextView) ViewUtils.getView(R.id.txt_bus);
		txtMarket = (TextView) ViewUtils.getView(R.id.txt_market);
		txtRestaurant = (TextView) ViewUtils.getView(R.id.txt_restaurant);
		txtHotel = (TextView) ViewUtils.getView(R.id.txt_hotel);
		txtBank = (TextView) ViewUtils.getView(R.id.txt_bank);
		txtHospital = (TextView) ViewUtils.getView(R.id.txt_hospital);
		txtSchool = (TextView) ViewUtils.getView(R.id.txt_school);
		txtBrokerCompany = (TextView) ViewUtils.getView(R.id.txt_broker_company);
		txtBrokerName = (TextView) ViewUtils.getView(R.id.txt_broker_name);
		txtBrokerPhone = (TextView) ViewUtils.getView(R.id.txt_broker_phone);
		imgMap = (ImageView) ViewUtils.getView(R.id.img_map);
		imgBroker = (ImageView) ViewUtils.getView(R.id.img_broker);
		rlayFloor = (RelativeLayout) ViewUtils.getView(R.id.rlay_floor);
		imgArrow = (ImageView) ViewUtils.getView(R.id.img_arrow);
	}

	private void dataInit() {
		txtFloorName.setText(floorName);
		// With images, the pager gets an adapter that reports clicks to onImageClick, and the
		// indicator follows the pager; without images, the picture area shrinks to full width by
		// 58dp.
		if (!StringUtils.isEmpty(mSecondHouseDetail.getImgList())) {
			ImageSwitchAdapter adapter = new ImageSwitchAdapter(mSecondHouseDetail.getImgList());
			vpImage.setAdapter(adapter);
			adapter.setListener(this);
			circlePageIndicator.setViewPager(vpImage);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dip2px(58));
			llayPicture.setLayoutParams(params);
		}
		// Listing fields fall back to "—" when blank, while the surroundings below fall back to
		// "暂无".
		txtTitle.setText(getResultWithTop(mSecondHouseDetail.getTitle()));
		// The suffix is appended even to the placeholder, giving "—  发布" when no time is given.
		txtUpdateTime.setText(getResultWithTop(mSecondHouseDetail.getLastUpdateTime()) + "  发布");
		txtTotalPrice.setText(getResultWithTop(mSecondHouseDetail.getTotalPrice()));
		txtBuildarea.setText(getResultWithTop(mSecondHouseDetail.getBuildingArea()));
		txtOrientation.setText(getResultWithTop(mSecondHouseDetail.getOrientation()));
		txtLayer.setText(getResultWithTop(mSecondHouseDetail.getLayer()));
		txtParklot.setText(getResultWithTop(mSecondHouseDetail.getPark()));
		txtAveragePrice.setText(getResultWithTop(mSecondHouseDetail.getAveragePrice()));
		txtHouseFrame.setText(getResultWithTop(mSecondHouseDetail.getHouseFrame()));
		txtFitment.setText(getResultWithTop(mSecondHouseDetail.getFitment()));
		txtHouseTypeAndUse.setText(getResultWithTop(mSecondHouseDetail.getHouseTypeAndUse()));
		txtFloor.setText(getResultWithTop(mSecondHouseDetail.getFloor()));
		txtArea.setText(getResultWithTop(mSecondHouseDetail.getArea()));
		txtBuildyear.setText(getResultWithTop(mSecondHouseDetail.getBuildYear()));
		txtAddress.setText(getResultWithTop(mSecondHouseDetail.getAddress()));
		setIntroduction(mSecondHouseDetail.getDescription());
		txtBus.setText(getResultWithBottom(mSecondHouseDetail.getSurroundings().getBus()));
		txtMarket.setText(getResultWithBottom(mSecondHouseDetail.getSurroundings().getMarket()));
		txtRestaurant.setText(getResultWithBottom(mSecondHouseDetail.getSurroundings().getRestaurant()));
		txtHotel.setText(getResultWithBottom(mSecondHouseDetail.getSurroundings().getHotel()));
		txtBank.setText(getResultWithBottom(mSecondHouseDetail.getSurroundings().getBank()));
		txtHospital.setText(getResultWithBottom(mSecondHouseDetail.getSurroundings().getHospital()));
		txtSchool.setText(getResultWithBottom(mSecondHouseDetail.getSurroundings().getSchool()));
		txtBrokerCompany.setText(getResultWithTop(mSecondHouseDetail.getBroker().getCompany()));
		txtBrokerName.setText(getResultWithTop(mSecondHouseDetail.getBroker().getName()));
		String phone = mSecondHouseDetail.getBroker().getPhone();
		txtBrokerPhone.setText(getResultWithTop(phone));
		// A phone shorter than 11 characters, such as an 8-digit number, hides the SMS button; the
		// call button stays.
		if (phone.length() < 11) {
			ViewUtils.gone(R.id.btn_sms);
		}
		floorId = mSecondHouseDetail.getFloorId(); 
		// Without a community id, the floor text is replaced by the community name, and the row
		// turns white, unclickable and loses its arrow.
		if (floorId == 0) {
			txtFloor.setText(floorName);
			rlayFloor.setBackgroundColor(ResourceUtils.getColor(R.color.white));
			rlayFloor.setClickable(false);
			ViewUtils.gone(imgArrow);
		}
		// The map is shown only when both coordinates are nonzero; it is sized to the screen width
		// with a 16:9 ratio, so a 1080 px width gives 1080*9/16 = 607 px height by integer
		// division.
		if (mSecondHouseDetail.getMapX() != 0 && mSecondHouseDetail.getMapY() != 0) {
			mapImageURL = StringUtils.jointStatic(mSecondHouseDetail.getMapX() + "", mSecondHouseDetail.getMapY() + "", mSecondHouseDetail.getFloor());
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgMap.getLayoutParams();
			params.height = AppUtils.getScreenWidth() * 9 / 16;
			params.width = AppUtils.getScreenWidth();
			imgMap.setLayoutParams(params);
			ImageUtils.load(R.drawable.loadfile, R.drawable.loadfile, imgMap, mapImageURL, false); 
		} else {
			ViewUtils.gone(imgMap);
		}
		// The member_mr drawable serves both while loading and on error.
		ImageUtils.load(R.drawable.member_mr, R.drawable.member_mr, imgBroker, mSecondHouseDetail.getBroker().getHeadUrl());
	}

	/**
	 * Null, empty or whitespace-only input gives "—"; other input is returned untrimmed, so "  80
	 * " stays "  80 ".
	 */
	private String getResultWithTop(String data) {
		return (data == null || StringUtils.isEmpty(data.trim()) ? "—" : data);
	}

	/**
	 * Same rule as getResultWithTop, with "暂无" as the placeholder.
	 */
	private String getResultWithBottom(String data) {
		return (data == null || StringUtils.isEmpty(data.trim()) ? "暂无" : data);
	}

	/**
	 * The emptiness check runs on the text left after HTML parsing, so markup with no visible
	 * text, such as "<p> </p>", shows "暂无"; otherwise the parsed spans are displayed.
	 */
	private void setIntroduction(String data) {
		if (StringUtils.isEmpty(Html.fromHtml(data).toString().trim())) {
			txtDescription.setText("暂无");
		} else {
			txtDescription.setText(Html.fromHtml(data));
		}
	}

	/**
	 * Posts the sale and site ids; every outcome either fills the page or finishes the activity.
	 */
	private void getSecondHouseDetails(String saleId, String siteId) {
		Map<String, Object> secondHouseDetailsMap = new HashMap<String, Object>();
		secondHouseDetailsMap.put("saleId", saleId);
		secondHouseDetailsMap.put("siteId", siteId);
		AsyncHttpRequest.post(secondHouseDetailsURL, secondHouseDetailsMap, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A reply that does not parse into BaseParser is treated like a network failure.
				BaseParser mBaseParser = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
				if (mBaseParser != null) {
					// Order matters: the detail is parsed before dataInit reads it, and
					// initSRHouse runs after it so the records exist before any collect click; the
					// dialog closes last.
					if (mBaseParser.getRet() == 1) {
						// Logs the raw data payload under the tag "floorId".
						LogUtils.e("floorId", mBaseParser.getData());
						mSecondHouseDetail = JsonUtils.fromJson(mBaseParser.getData(), SecondHouseDetail.class);
						ViewUtils.visible(flayBackground);
						dataInit();
						initSRHouse();
						DialogUtils.closeDialog();
					} else {
						// Any ret other than 1 shows the server message and closes the page.
						DialogUtils.showSynToast(mBaseParser.getMsg());
						finish();
					}
				} else {
					DialogUtils.showSynToast("网络连接错误");
					finish();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure shows the same message as an unparsable reply and closes the
				// page.
				DialogUtils.showSynToast("网络连接错误");
				finish();
			}
		});
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		switch (view.getId()) {
		case R.id.btn_call:
			AppUtils.call(mSecondHouseDetail.getBroker().getPhone());
			break;
		case R.id.btn_sms:
			AppUtils.sms(mSecondHouseDetail.getBroker().getPhone(), mSecondHouseDetail.getSmsContent());
			break;
		case R.id.btn_collection:
			// Toggles the collection: with no row, it inserts one and shows the collected icon;
			// with a row, it deletes it and shows the uncollected icon. A failed insert or delete
			// leaves the icon unchanged and shows a failure toast.
			if (!DBUtils.recordIsExist(CollectRecord.class, "saleId", mCollectRecord.getSaleId())) {
				if (DBUtils.insert(mCollectRecord)) {
					DialogUtils.showSynToast("收藏成功");
					btnCollect.setBackgroundResource(R.drawable.collection_true);
				} else {
					DialogUtils.showSynToast("收藏失败");
				}
			} else {
				if (DBUtils.delete(CollectRecord.class, "saleId", mCollectRecord.getSaleId())) {
					DialogUtils.showSynToast("取消收藏成功");
					btnCollect.setBackgroundResource(R.drawable.collection_false);
				} else {
					DialogUtils.showSynToast("取消收藏失败");
				}
			}
			break;
		case R.id.rlay_floor:
			Bundle mBundle = new Bundle();
			// The id is sent as a decimal string, so 1024 becomes "1024"; this branch is reached
			// only when floorId is nonzero, since the row is made unclickable otherwise.
			mBundle.putString("floorId", String.valueOf(floorId));
			startActivity(CommunityDetailActivity.class, mBundle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onImageClick(View v) {
		// The gallery receives only the sale and site ids, not the image list shown in the pager.
		Bundle b = new Bundle();
		b.putString("saleId", saleId);
		b.putString("siteId", siteId);
		startActivity(OtherGalleryActivity.class, b);
	}
}
