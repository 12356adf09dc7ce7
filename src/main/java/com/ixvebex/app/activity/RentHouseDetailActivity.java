/*
 * Shows one rental listing. onCreate reads the lease id and an SRInfo from the intent extras,
 * binds every view, hides the content frame, shows a progress dialog and posts the lease and site
 * ids to the detail endpoint. On a response with ret 1, the parsed RentHouseDetail goes into
 * mRentHouseDetail, the frame is shown, dataInit fills the views and initSRHouse records the visit
 * and sets the collect button; any other outcome shows a toast and finishes the activity. The
 * call, sms, collect and community handlers read mRentHouseDetail and mCollectRecord, which only
 * that success path sets, and tapping a pager image opens a gallery for the same lease.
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
import com.ixvebex.app.bean.RentHouseDetail;
import com.ixvebex.app.bean.SRInfo;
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

/**
 * 出租房详情
 */
public class RentHouseDetailActivity extends BaseActivity implements OnImageClickListener {

	/**
	 * Taken from the intent extras; it is sent in the detail request and passed on to the gallery
	 * screen.
	 */
	private String leaseId = null;
	private String siteId = null;
	private String floorName = null;
	/**
	 * Filled from the detail in dataInit; 0 means there is no community page, so the community row
	 * is disabled, and any other value is sent to CommunityDetailActivity.
	 */
	private int floorId;

	private SRInfo mSRInfo = null;
	/**
	 * Built in initSRHouse from the site id and the SRInfo lease id; the lease id is the key for
	 * the browse-history table.
	 */
	private BrowseRecord mBrowseRecord = null;
	/**
	 * Also built in initSRHouse; its lease id decides whether the collect button inserts or
	 * deletes a row, so it is null until the request succeeds.
	 */
	private CollectRecord mCollectRecord = null;
	/**
	 * Stays null until a successful response is parsed; the click handlers read the broker and SMS
	 * fields from it.
	 */
	private RentHouseDetail mRentHouseDetail;

	private FrameLayout flayBackground;
	private TextView txtFloorName;
	private Button btnCollect;
	private TextView txtTitle, txtUpdateTime, txtRental, txtBuildarea, txtOrientation, txtLayer, txthouseAppend,
			txtPayType, txtLeaseType, txtHouseFrame, txtFitment, txtHouseTypeAndUse, txtFloor, txtArea, txtBuildyear,
			txtAddress, txtDescription;
	private TextView txtBus, txtMarket, txtRestaurant, txtHotel, txtBank, txtHospital, txtSchool;
	private TextView txtBrokerCompany, txtBrokerName, txtBrokerPhone;
	private ImageView imgMap, imgBroker, imgArrow;
	private LinearLayout llayPicture;

	private ViewPager vpImage;
	private CirclePageIndicator circlePageIndicator;
	private RelativeLayout rlayFloor;

	/**
	 * Built in dataInit from the listing's map coordinates; it stays null when either coordinate
	 * is 0.
	 */
	private String mapImageURL = null;
	/**
	 * Relative endpoint path passed to AsyncHttpRequest.post together with the leaseId and siteId
	 * parameters.
	 */
	private String rentHouseDetailsURL = "rent/detail.do";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rent_house_details);
		setPageId(25);
		// 初始化背景
		flayBackground = (FrameLayout) ViewUtils.getView(R.id.flay_background);
		// The extras must hold both "leaseId" and a serialized "SRInfo"; floorName is the SRInfo
		// community and later labels the page header.
		Bundle mBundle = getIntent().getExtras();
		leaseId = mBundle.getString("leaseId");
		siteId = SharedPreferencesUtils.getString("site_id");
		mSRInfo = (SRInfo) mBundle.getSerializable("SRInfo");
		floorName = mSRInfo.getCommunity();
		// Views must be bound before the request, because the success callback writes into them
		// through dataInit.
		rentHouseDetailInit();
		// The content frame stays hidden until the detail arrives, so the empty layout is never
		// shown behind the progress dialog.
		ViewUtils.gone(flayBackground);
		DialogUtils.showProgressDialog();
		getRentHouseDetails(leaseId, siteId);
	}

	/**
	 * 记录最近浏览并显示收藏状态
	 */
	private void initSRHouse() {
		// 最近浏览
		mBrowseRecord = new BrowseRecord();
		mBrowseRecord.setSiteId(siteId);
		mBrowseRecord.setLeaseId(mSRInfo.getLeaseId());

		// 收藏
		mCollectRecord = new CollectRecord();
		mCollectRecord.setSiteId(siteId);
		mCollectRecord.setLeaseId(mSRInfo.getLeaseId());
		// An existing history row for this lease is deleted and inserted again, so a repeat visit
		// re-adds it instead of duplicating it; if the delete fails, nothing is inserted.
		if (DBUtils.recordIsExist(BrowseRecord.class, "leaseId", mBrowseRecord.getLeaseId())) {
			if (DBUtils.delete(BrowseRecord.class, "leaseId", mBrowseRecord.getLeaseId())) {
				DBUtils.insertLimit(BrowseRecord.class, mBrowseRecord);
			}
		} else {
			DBUtils.insertLimit(BrowseRecord.class, mBrowseRecord);
		}
		// Only the collected state is set here; otherwise the button keeps the background from the
		// layout.
		if (DBUtils.recordIsExist(CollectRecord.class, "leaseId", mCollectRecord.getLeaseId())) {
			btnCollect.setBackgroundResource(R.drawable.collection_true);
		}
	}

	/**
	 * 初始化控件
	 */
	private void rentHouseDetailInit() {
		txtFloorName = (TextView) ViewUtils.getView(R.id.txt_floor_name);
		btnCollect = (Button) findViewById(R.id.btn_collection);
		llayPicture = (LinearLayout) ViewUtils.getView(R.id.llay_picture);
		vpImage = (ViewPager) ViewUtils.getView(R.id.vp_image);
		circlePageIndicator = (CirclePageIndicator) ViewUtils.getView(R.id.idt_foot);
		txtTitle = (TextView) ViewUtils.getView(R.id.txt_title);
		txtUpdateTime = (TextView) ViewUtils.getView(R.id.txt_update_time);
		txtRental = (TextView) ViewUtils.getView(R.id.txt_rental);
		txtBuildarea = (TextView) ViewUtils.getView(R.id.txt_buildarea);
		txtOrientation = (TextView) ViewUtils.getView(R.id.txt_orientation);
		txtLayer = (TextView) ViewUtils.getView(R.id.txt_layer);
		txtPayType = (TextView) ViewUtils.getView(R.id.txt_pay_type);
		txthouseAppend = (TextView) ViewUtils.getView(R.id.txt_house_append);
		txtLeaseType = (TextView) ViewUtils.getView(R.id.txt_lease_type);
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

	/**
	 * 设置数据
	 */
	private void dataInit() {
		txtFloorName.setText(floorName);
		// With no image list, the picture area shrinks to 58dp high instead of holding an empty
		// pager.
		if (!StringUtils.isEmpty(mRentHouseDetail.getImgList())) {
			ImageSwitchAdapter adapter = new ImageSwitchAdapter(mRentHouseDetail.getImgList());
			vpImage.setAdapter(adapter);
			// The adapter reports taps back to this activity, which opens OtherGalleryActivity in
			// onImageClick.
			adapter.setListener(this);
			circlePageIndicator.setViewPager(vpImage);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					AppUtils.dip2px(58.0F));
			llayPicture.setLayoutParams(params);
		}
		txtTitle.setText(getResultWithTop(mRentHouseDetail.getTitle()));
		// The publish suffix is added even when the time is missing and shows as the dash.
		txtUpdateTime.setText(getResultWithTop(mRentHouseDetail.getLastUpdateTime()) + "  发布");
		txtRental.setText(getResultWithTop(mRentHouseDetail.getRental()));
		txtBuildarea.setText(getResultWithTop(mRentHouseDetail.getBuildingArea()));
		txtOrientation.setText(getResultWithTop(mRentHouseDetail.getOrientation()));
		txtLayer.setText(getResultWithTop(mRentHouseDetail.getLayer()));
		txtPayType.setText(getResultWithTop(mRentHouseDetail.getPayType()));
		txthouseAppend.setText(getResultWithTop(mRentHouseDetail.getHouseAppend()));
		txtLeaseType.setText(getResultWithTop(mRentHouseDetail.getLeaseType()));
		txtHouseFrame.setText(getResultWithTop(mRentHouseDetail.getHouseFrame()));
		txtFitment.setText(getResultWithTop(mRentHouseDetail.getFitment()));
		txtHouseTypeAndUse.setText(getResultWithTop(mRentHouseDetail.getHouseTypeAndUse()));
		txtFloor.setText(getResultWithTop(mRentHouseDetail.getFloor()));
		txtArea.setText(getResultWithTop(mRentHouseDetail.getArea()));
		txtBuildyear.setText(getResultWithTop(mRentHouseDetail.getBuildYear()));
		txtAddress.setText(getResultWithTop(mRentHouseDetail.getAddress()));
		setIntroduction(mRentHouseDetail.getDescription());
		// The surroundings and broker objects must be present in the response, because they are
		// read without a check.
		txtBus.setText(getResultWithBottom(mRentHouseDetail.getSurroundings().getBus()));
		txtMarket.setText(getResultWithBottom(mRentHouseDetail.getSurroundings().getMarket()));
		txtRestaurant.setText(getResultWithBottom(mRentHouseDetail.getSurroundings().getRestaurant()));
		txtHotel.setText(getResultWithBottom(mRentHouseDetail.getSurroundings().getHotel()));
		txtBank.setText(getResultWithBottom(mRentHouseDetail.getSurroundings().getBank()));
		txtHospital.setText(getResultWithBottom(mRentHouseDetail.getSurroundings().getHospital()));
		txtSchool.setText(getResultWithBottom(mRentHouseDetail.getSurroundings().getSchool()));
		txtBrokerCompany.setText(getResultWithTop(mRentHouseDetail.getBroker().getCompany()));
		txtBrokerName.setText(getResultWithTop(mRentHouseDetail.getBroker().getName()));
		String phone = mRentHouseDetail.getBroker().getPhone();
		txtBrokerPhone.setText(getResultWithTop(phone));
		// Numbers shorter than 11 characters hide the SMS button; for example, a 7-character
		// landline keeps only the call button.
		if (phone.length() < 11) {
			ViewUtils.gone(R.id.btn_sms);
		}
		floorId = mRentHouseDetail.getFloorId();
		// With floorId 0, the floor field shows the community name from SRInfo instead, and the
		// row turns white, stops taking clicks and loses its arrow.
		if (floorId == 0) {
			txtFloor.setText(floorName);
			rlayFloor.setBackgroundColor(ResourceUtils.getColor(R.color.white));
			rlayFloor.setClickable(false);
			ViewUtils.gone(imgArrow);
		}
		// 静态地图显示
		if (!(mRentHouseDetail.getMapX() == 0 || mRentHouseDetail.getMapY() == 0)) {
			String mapX = mRentHouseDetail.getMapX() + "";
			String mapY = mRentHouseDetail.getMapY() + "";
			mapImageURL = StringUtils.jointStatic(mapX, mapY, mRentHouseDetail.getFloor());
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgMap.getLayoutParams();
			params.height = AppUtils.getScreenWidth() * 9 / 16;
			params.width = AppUtils.getScreenWidth();
			imgMap.setLayoutParams(params);
			ImageUtils.load(R.drawable.loadfile, R.drawable.loadfile, imgMap, mapImageURL, false);
		} else {
			ViewUtils.gone(imgMap);
		}
		// The broker avatar falls back to the default member image while it loads or when loading
		// fails.
		ImageUtils.load(R.drawable.member_mr, R.drawable.member_mr, imgBroker, mRentHouseDetail.getBroker().getHeadUrl());
	}

	/**
	 * 上方字段为空时显示破折号
	 * 
	 * @param data
	 * @return
	 */
	private String getResultWithTop(String data) {
		// Null, blank or whitespace-only values show a dash.
		return (data == null || StringUtils.isEmpty(data.trim())) ? "—" : data;
	}

	/**
	 * 下方周边字段为空时显示“暂无”
	 * 
	 * @param data
	 * @return
	 */
	private String getResultWithBottom(String data) {
		// Same rule as the top fields, but the fallback text is "暂无".
		return (data == null || StringUtils.isEmpty(data.trim())) ? "暂无" : data;
	}

	/**
	 * 设置房源描述内容
	 * 
	 * @param data
	 */
	@SuppressWarnings("deprecation")
	private void setIntroduction(String data) {
		// Tags are stripped before the emptiness test, so markup with no text, such as "<p></p>",
		// shows "暂无"; otherwise the description is shown as rendered HTML.
		if (StringUtils.isEmpty(Html.fromHtml(data).toString().trim())) {
			txtDescription.setText("暂无");
		} else {
			txtDescription.setText(Html.fromHtml(data));
		}
	}

	/**
	 * 获取出租房详情
	 */
	private void getRentHouseDetails(String leaseId, String siteId) {
		Map<String, Object> rentHouseDetailsMap = new HashMap<String, Object>();
		rentHouseDetailsMap.put("leaseId", leaseId);
		rentHouseDetailsMap.put("siteId", siteId);
		// Every branch of the callback either shows the content or finishes the activity, so the
		// user never stays on a blank page.
		AsyncHttpRequest.post(rentHouseDetailsURL, rentHouseDetailsMap, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				BaseParser mBaseParser = JsonUtils.fromJson(response.result, BaseParser.class);
				if (mBaseParser != null) {
					// Only ret 1 counts as success; any other value shows the server's message and
					// closes the screen.
					if (mBaseParser.getRet() == 1) {
						LogUtils.e("mRentHouseDetail", mBaseParser.getData());
						mRentHouseDetail = JsonUtils.fromJson(mBaseParser.getData(), RentHouseDetail.class);
						ViewUtils.visible(flayBackground);
						// dataInit runs before initSRHouse, and the progress dialog closes only
						// after both have run.
						dataInit();
						initSRHouse();
						DialogUtils.closeDialog();
					} else {
						DialogUtils.showSynToast(mBaseParser.getMsg());
						finish();
					}
				} else {
					// A body that cannot be parsed is reported the same way as a failed request.
					DialogUtils.showSynToast("网络连接错误");
					finish();
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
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
			AppUtils.call(mRentHouseDetail.getBroker().getPhone());
			break;
		case R.id.btn_sms:
			AppUtils.sms(mRentHouseDetail.getBroker().getPhone(), mRentHouseDetail.getSmsContent());
			break;
		case R.id.btn_collection:
			// The existence of a collect row for this lease decides whether the tap adds or
			// removes it; the button's background changes only when the database call succeeds.
			if (!DBUtils.recordIsExist(CollectRecord.class, "leaseId", mCollectRecord.getLeaseId())) {
				if (DBUtils.insert(mCollectRecord)) {
					DialogUtils.showSynToast("收藏成功");
					btnCollect.setBackgroundResource(R.drawable.collection_true);
				} else {
					DialogUtils.showSynToast("收藏失败");
				}
			} else {
				if (DBUtils.delete(CollectRecord.class, "leaseId", mCollectRecord.getLeaseId())) {
					DialogUtils.showSynToast("取消收藏成功");
					btnCollect.setBackgroundResource(R.drawable.collection_false);
				} else {
					DialogUtils.showSynToast("取消收藏失败");
				}
			}
			break;
		case R.id.rlay_floor:
			Bundle mBundle = new Bundle();
			// The id is sent as a string; when it is 0 this case is not reached, because the row
			// was made unclickable.
			mBundle.putString("floorId", String.valueOf(floorId));
			startActivity(CommunityDetailActivity.class, mBundle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onImageClick(View view) {
		// The gallery gets only the lease id, not the image list already loaded here.
		Bundle bundle = new Bundle();
		bundle.putString("leaseId", leaseId);
		startActivity(OtherGalleryActivity.class, bundle);
	}
}
