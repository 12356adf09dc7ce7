/*
 * Shows the full detail page for one new-house project and lets the user comment, share, bookmark,
 * call the sales office and sign up for a group buy. onCreate binds every view, hides the content
 * behind a progress dialog and calls getAllData, whose success callback parses the server reply
 * into newHouseDetail, fills each view, reveals the content and then writes the browse and
 * bookmark records. Click handlers read newHouseDetail, so they work only after that callback has
 * run. The group-buy dialog shares adl, edtName, edtNumber, dismissSoft and groupBuyN with the
 * submit and focus handlers.
 */
package com.ixvebex.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.CommentListAdapter;
import com.ixvebex.app.adapter.ConsultantsListAdapter;
import com.ixvebex.app.adapter.DynamicListAdapter;
import com.ixvebex.app.adapter.ImageSwitchAdapter;
import com.ixvebex.app.adapter.NewHousePriceListAdapter;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.BrowseRecord;
import com.ixvebex.app.bean.CollectRecord;
import com.ixvebex.app.bean.FloorInfo;
import com.ixvebex.app.bean.NewHouseDetail;
import com.ixvebex.app.bean.Surroundings;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.listener.OnImageClickListener;
import com.ixvebex.app.listener.OnSubmitSuccessListenr;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.CommentUtils;
import com.ixvebex.app.util.DBUtils;
import com.ixvebex.app.util.DialogUtils;
import com.ixvebex.app.util.ImageUtils;
import util.JsonUtils;
import app.util.LogUtils;
import com.ixvebex.app.util.SharedPreferencesUtils;
import com.ixvebex.app.util.StringUtils;
import util.PhoneValidator;
import com.ixvebex.app.util.ViewUtils;
import com.viewpagerindicator.PageIndicator;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the image listener for the photo pager, the click listener for the group-buy dialog's
 * title and cancel views, and the focus listener for the dialog's two edit fields; other clicks
 * arrive through onViewClick from the base class.
 */
public class NewHouseDetailActivity extends BaseActivity implements
		OnImageClickListener, View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Intent extras; its "issueId" key is sent with every request and passed to every page this
	 * activity opens.
	 */
	private Bundle bundle;
	private EditText edtComment;
	private TextView txtFloor, txtFavorable, txtOpenDate, txtAddress,
			txtBuildingType, txtPropertyType, txtDeveloper, txtArea,
			txtSchool, txtSaleAddress, txtFitment, txtLicense, txtProgress,
			txtDeliveryDate, txtBuildingArea, txtRoomRate, txtFloorArea,
			txtGreeningRate, txtPropertyCompany, txtPlotRatio, txtPropertyFee,
			txtParking, txtStyle1, txtStyle2, txtStyle3, txtStyleDetail1,
			txtStyleDetail2, txtStyleDetail3, txtCommentCount, txtDynamic,
			txtMianFloor, txtConsultants, txtCallSalePart, txtLocation,txtGroupBuyNumber,
			txtBus,txtShoping,txtFood,txtHotel,txtBank,txtHospital,txtSurroundSchool,txtAreaSurroudings;
	private ImageView imgStyle1, imgStyle2, imgStyle3, imgLocation,imgNoImage;
	private LinearLayout rlayStyle2,rlayStyle3;
	private Button btnCollect;
	private RelativeLayout rlayQueryAllStyle, queryAllNews, queryAllComment;
	/**
	 * Text of the last comment the user tried to submit, read from edtComment when the submit view
	 * is clicked.
	 */
	private String comment = "";
	private ScrollView svAllDetails;
	/**
	 * Stays null until the detail request succeeds; the share, call and floor-type click cases
	 * dereference it.
	 */
	private NewHouseDetail newHouseDetail;
	private ListView lvFloorNews, lvFloorComment, lvConsultants, lvFloorPrices;
	private ViewPager vpImageList;
	private PageIndicator indicator;
	private DynamicListAdapter dyAdapter;
	/**
	 * Read from the "NewHouseInfo" extra; initNewHouseRecord takes the issue id for the browse and
	 * bookmark records from it rather than from the "issueId" extra.
	 */
	private FloorInfo mFloorInfo = null;
	private HorizontalScrollView hscrovfloor;
	/**
	 * Both records are built in initNewHouseRecord; mCollectRecord is later inserted or deleted by
	 * the bookmark toggle in onViewClick.
	 */
	private BrowseRecord mBrowseRecord = null;
	private CollectRecord mCollectRecord = null;
	/**
	 * True while one of the group-buy dialog's edit fields holds focus; the dismiss listener reads
	 * it to decide whether to toggle the soft keyboard.
	 */
	private boolean dismissSoft = false;
	/**
	 * Group-buy dialog, replaced by a new instance on every showGroupBuy call and dismissed on
	 * successful sign-up or by the title and cancel views.
	 */
	private Dialog adl;
	/**
	 * Point at the edit fields of the most recently created group-buy dialog; groupBuySubmit reads
	 * them when it builds the request.
	 */
	private EditText edtName,edtNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before viewComponent runs, because every lookup there searches
		// this content view.
		setContentView(R.layout.newhouse_details);
		bundle = getIntent().getExtras();
		// Page id passed to the base class as is.
		setPageId(11);
		if (bundle != null) {
			mFloorInfo = (FloorInfo) bundle.getSerializable("NewHouseInfo");
		}
		// Views are bound before the request starts because the response callback writes straight
		// into these fields.
		viewComponent();
		// 如果内容还未加载，则隐藏
		ViewUtils.gone(svAllDetails);
		ViewUtils.gone(txtCallSalePart);
		// 内容加载中
		DialogUtils.showProgressDialog();
		getAllData();
		// Initialised here and stopped in onDestroy, so the share button works for the whole
		// lifetime of the page.
		ShareSDK.initSDK(this);
	}

	/**
	 * 初始化新房浏览信息
	 */
	private void initNewHouseRecord() {
		// Runs from the detail success callback, after viewComponent has set btnCollect. It needs
		// mFloorInfo to be non-null.
		mBrowseRecord = new BrowseRecord();
		mBrowseRecord.setSiteId(SharedPreferencesUtils.getString("site_id"));
		mBrowseRecord.setIssueId(mFloorInfo.getIssueId());
		mCollectRecord = new CollectRecord();
		mCollectRecord.setSiteId(SharedPreferencesUtils.getString("site_id"));
		mCollectRecord.setIssueId(mFloorInfo.getIssueId());
		// If a browse row for this issue already exists, it is deleted and inserted again. If the
		// delete fails, no insert is made, so the old row stays in place.
		if (DBUtils.recordIsExist(BrowseRecord.class, "issueId",
				mBrowseRecord.getIssueId())) {
			if (DBUtils.delete(BrowseRecord.class, "issueId",
					mBrowseRecord.getIssueId())) {
				DBUtils.insertLimit(BrowseRecord.class, mBrowseRecord);
			}
		} else {
			DBUtils.insertLimit(BrowseRecord.class, mBrowseRecord);
		}
		// The button shows the bookmarked drawable only when a row exists; otherwise it keeps the
		// background the layout gives it.
		if (DBUtils.recordIsExist(CollectRecord.class, "issueId",
				mCollectRecord.getIssueId())) {
			btnCollect.setBackgroundResource(R.drawable.collection_true);
		}
	}
	
	/**
	 * Number of group-buy sign-ups shown in txtGroupBuyNumber. It is set from the server only when
	 * that count is non-zero and rises by one after each local success. For example, 4 from the
	 * server becomes 5 after one sign-up. A server count of 0 leaves it at 0, so the first sign-up
	 * makes it 1.
	 */
	int groupBuyN;

	/**
	 * 团购报名
	 */
	public void groupBuySubmit(){
		// Sends the issue id, site id, the dialog's name and number, and the project name from
		// newHouseDetail. The method depends on edtName and edtNumber from the current dialog and
		// on a loaded newHouseDetail.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("issueId", bundle.getInt("issueId"));
		map.put("siteId", SharedPreferencesUtils.getString("site_id"));
		map.put("name", edtName.getText().toString());
		map.put("phone", edtNumber.getText().toString());
		map.put("floor", newHouseDetail.getFloor());
		AsyncHttpRequest.post("newhouse/groupbuy.do", map,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String message) {
						DialogUtils
								.showSynToast(getResources().getString(
										R.string.network_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseParser bp = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
						if (bp.getData() != null) {
							if (bp.getRet() == 1) {
								// Counts as a success only when the reply has data, ret equals 1,
								// and the data text contains the success marker. Every other path
								// shows the network error toast and leaves the dialog open so the
								// user can retry.
								if(bp.getData().contains("成功")){
								    DialogUtils.showSynToast("报名成功！");
								    // The dialog is dismissed before the count changes. Its
								    // dismiss listener may toggle the keyboard if a field still
								    // had focus.
								    adl.dismiss();
								    groupBuyN = groupBuyN + 1;
								    txtGroupBuyNumber.setText("已有"+groupBuyN+"人报名");
								}else {
									DialogUtils
									.showSynToast(getResources()
											.getString(
													R.string.network_error));
								}
							} else {
								DialogUtils
										.showSynToast(getResources()
												.getString(
														R.string.network_error));
							}
						} else {
							DialogUtils.showSynToast(getResources().getString(
									R.string.network_error));
						}
					}
				});
	}
	
	/**
	 * 网络获取所有数据
	 */
	public void getAllData() {
		// Only the issue id and site id are posted. The whole page is built from this single
		// reply.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("issueId", bundle.getInt("issueId"));
		map.put("siteId", SharedPreferencesUtils.getString("site_id"));
		AsyncHttpRequest.post("newhouse/detail.do", map,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The envelope is parsed first, and its data string is parsed a second
						// time into NewHouseDetail.
						BaseParser bp = JsonUtils.fromJson(responseInfo.result, BaseParser.class);
						if (bp != null) {
							if (bp.getRet() == 1) {
								newHouseDetail = JsonUtils.fromJson(
										bp.getData(), NewHouseDetail.class);
								// Text fields below follow one pattern: an empty value shows the
								// placeholder string and any other value is shown as it is.
								txtFloor.setText(newHouseDetail.getFloor());
								lvFloorPrices.setAdapter(new NewHousePriceListAdapter(newHouseDetail.getPrices()));
								if (StringUtils.isEmpty(newHouseDetail
										.getOpenDate())) {
									txtOpenDate.setText("暂无");
								} else {
									txtOpenDate.setText(newHouseDetail.getOpenDate());
								}
								if (StringUtils.isEmpty(newHouseDetail
										.getAddress())) {
									txtAddress.setText("暂无");
								} else {
									txtAddress
											.setText(newHouseDetail.getAddress());
								}
								if (StringUtils.isEmpty(newHouseDetail
										.getFavorable())) {
									txtFavorable.setText("暂无");
								} else {
									txtFavorable.setText(newHouseDetail
											.getFavorable());
								}
								txtBuildingType.setText(newHouseDetail
										.getBuildingType());
								if (!StringUtils.isEmpty(newHouseDetail
										.getPropertyType())) {
									// Joins the property types with a full-width comma between
									// items and none after the last. For example, ["a","b","c"]
									// becomes "a，b，c" and ["a"] becomes "a".
									String allType = "";
									for (int i = 0; i < newHouseDetail
											.getPropertyType().size(); i++) {
										if (newHouseDetail.getPropertyType()
												.size() == 1
												|| i == newHouseDetail
														.getPropertyType()
														.size() - 1) {
											allType += newHouseDetail
													.getPropertyType().get(i);
										} else {
											allType += newHouseDetail
													.getPropertyType().get(i) + "，";
										}
									}
									txtPropertyType.setText(allType);
								} else {
									txtPropertyType.setText("暂无");
								}
								txtDeveloper.setText(newHouseDetail
										.getDeveloper());
								if (StringUtils.isEmpty(newHouseDetail
										.getArea())) {
									// Area uses its own unknown-area placeholder instead of the
									// common one.
									txtArea.setText("未知区域");
								} else {
									txtArea.setText(newHouseDetail.getArea());
								}
								// A school value made of a single space is treated as empty.
								if (StringUtils.isEmpty(newHouseDetail
										.getSchool())||newHouseDetail.getSchool().equals(" ")) {
									txtSchool.setText("暂无");
								} else {
									txtSchool.setText(newHouseDetail.getSchool());
								}
								if (StringUtils.isEmpty(newHouseDetail
										.getSaleAddress())) {
									txtSaleAddress.setText("暂无");
								} else {
									txtSaleAddress.setText(newHouseDetail
											.getSaleAddress());
								}
								if (StringUtils.isEmpty(newHouseDetail
										.getFitment())) {
									txtFitment.setText("暂无");
								} else {
									txtFitment.setText(newHouseDetail
											.getFitment());
								}
								if (StringUtils.isEmpty(newHouseDetail
										.getLicense())) {
									txtLicense.setText("暂无");
								} else {
									// The licence text is rendered as HTML rather than shown as
									// plain text.
									txtLicense.setText(Html.fromHtml(newHouseDetail
											.getLicense()));
								}
								if (StringUtils.isEmpty(newHouseDetail
										.getProgress())) {
									txtProgress.setText("暂无");
								} else {
									txtProgress.setText(newHouseDetail
											.getProgress());
								}
								if (StringUtils.isEmpty(newHouseDetail
										.getDeliveryDate())) {
									txtDeliveryDate.setText("暂无");
								} else {
									txtDeliveryDate.setText(newHouseDetail
											.getDeliveryDate());
								}
								if (StringUtils.isEmpty(newHouseDetail
										.getBuildingArea())) {
									txtBuildingArea.setText("暂无");
								} else {
									txtBuildingArea.setText(newHouseDetail
											.getBuildingArea());
								}
								if (StringUtils.isEmpty(newHouseDetail
										.getRoomRate())) {
									txtRoomRate.setText("暂无");
								} else {
									txtRoomRate.setText(newHouseDetail
											.getRoomRate());
								}
								if (StringUtils.isEmpty(newHouseDetail
										.getFloorArea())) {
									txtFloorArea.setText("暂无");
								} else {
									txtFloorArea.setText(newHouseDetail
											.getFloorArea());
								}
								if (StringUtils.isEmpty(newHouseDetail
										.getGreeningRate())) {
									txtGreeningRate.setText("暂无");
								} else {
									txtGreeningRate.setText(newHouseDetail
											.getGreeningRate());
								}
								if (StringUtils.isEmpty(newHouseDetail
										.getPropertyCompany())) {
									txtPropertyCompany.setText("暂无");
								} else {
									txtPropertyCompany.setText(newHouseDetail
											.getPropertyCompany());
								}
								if (StringUtils.isEmpty(newHouseDetail
										.getPlotRatio())) {
									txtPlotRatio.setText("暂无");
								} else {
									txtPlotRatio.setText(newHouseDetail
											.getPlotRatio());
								}
								if (StringUtils.isEmpty(newHouseDetail
										.getPropertyFee())) {
									txtPropertyFee.setText("暂无");
								} else {
									txtPropertyFee.setText(newHouseDetail
											.getPropertyFee());
								}
								if (StringUtils.isEmpty(newHouseDetail
										.getParking())) {
									txtParking.setText("暂无");
								} else {
									txtParking.setText(newHouseDetail
											.getParking());
								}
								// The server flag decides whether the "view all floor types" row
								// is shown.
								if (newHouseDetail.getMore3pic()) {
									ViewUtils.visible(rlayQueryAllStyle);
								} else {
									ViewUtils.gone(rlayQueryAllStyle);
								}
								LogUtils.d("LOG", "" + newHouseDetail.getFloorTypeList());
								// Picks the card layout from the number of floor types. Three or
								// more fill all three cards using only entries 0 to 2, two hide
								// the third card and blank its texts, one hides the second and
								// third cards, and zero hides the scroller and its heading.
								if (newHouseDetail.getFloorTypeList().size() >= 3) {
									// Entry 0 alone decides the image key: if its "url" is null,
									// every card loads "pic", otherwise every card loads "url".
									if(newHouseDetail.getFloorTypeList().get(0).get("url") == null){
										ImageUtils.load(
												R.drawable.bg_loadfile_square,
												R.drawable.bg_loadfile_square,
												imgStyle1, newHouseDetail
														.getFloorTypeList()
														.get(0).get("pic")
														.toString());
										ImageUtils.load(
												R.drawable.bg_loadfile_square,
												R.drawable.bg_loadfile_square,
												imgStyle2, newHouseDetail
														.getFloorTypeList()
														.get(1).get("pic")
														.toString());
										ImageUtils.load(
												R.drawable.bg_loadfile_square,
												R.drawable.bg_loadfile_square,
												imgStyle3, newHouseDetail
														.getFloorTypeList()
														.get(2).get("pic")
														.toString());
									}else{
										ImageUtils.load(
												R.drawable.bg_loadfile_square,
												R.drawable.bg_loadfile_square,
												imgStyle1, newHouseDetail
														.getFloorTypeList()
														.get(0).get("url")
														.toString());
										ImageUtils.load(
												R.drawable.bg_loadfile_square,
												R.drawable.bg_loadfile_square,
												imgStyle2, newHouseDetail
														.getFloorTypeList()
														.get(1).get("url")
														.toString());
										ImageUtils.load(
												R.drawable.bg_loadfile_square,
												R.drawable.bg_loadfile_square,
												imgStyle3, newHouseDetail
														.getFloorTypeList()
														.get(2).get("url")
														.toString());
									}
									// Each card takes its title from "houseno" and its detail line
									// from "houseframe"; toString fails if any of these keys is
									// missing.
									txtStyle1.setText(newHouseDetail
											.getFloorTypeList().get(0)
											.get("houseno").toString());
									txtStyle2.setText(newHouseDetail
											.getFloorTypeList().get(1)
											.get("houseno").toString());
									txtStyle3.setText(newHouseDetail
											.getFloorTypeList().get(2)
											.get("houseno").toString());
									txtStyleDetail1
											.setText(newHouseDetail
													.getFloorTypeList().get(0)
													.get("houseframe")
													.toString());
									txtStyleDetail2
											.setText(newHouseDetail
													.getFloorTypeList().get(1)
													.get("houseframe")
													.toString());
									txtStyleDetail3
											.setText(newHouseDetail
													.getFloorTypeList().get(2)
													.get("houseframe")
													.toString());
								} else if(newHouseDetail.getFloorTypeList().size() == 2) {
									ViewUtils.gone(rlayStyle3);
									if(newHouseDetail.getFloorTypeList().get(0).get("url") == null){
										ImageUtils.load(
												R.drawable.bg_loadfile_square,
												R.drawable.bg_loadfile_square,
												imgStyle1, newHouseDetail
														.getFloorTypeList()
														.get(0).get("pic")
														.toString());
										ImageUtils.load(
												R.drawable.bg_loadfile_square,
												R.drawable.bg_loadfile_square,
												imgStyle2, newHouseDetail
														.getFloorTypeList()
														.get(1).get("pic")
														.toString());
									}else{
										ImageUtils.load(
												R.drawable.bg_loadfile_square,
												R.drawable.bg_loadfile_square,
												imgStyle1, newHouseDetail
														.getFloorTypeList()
														.get(0).get("url")
														.toString());
										ImageUtils.load(
												R.drawable.bg_loadfile_square,
												R.drawable.bg_loadfile_square,
												imgStyle2, newHouseDetail
														.getFloorTypeList()
														.get(1).get("url")
														.toString());
									}
									txtStyle1.setText(newHouseDetail
											.getFloorTypeList().get(0)
											.get("houseno").toString());
									txtStyle2.setText(newHouseDetail
											.getFloorTypeList().get(1)
											.get("houseno").toString());
									txtStyle3.setText("");
									txtStyleDetail1
											.setText(newHouseDetail
													.getFloorTypeList().get(0)
													.get("houseframe")
													.toString());
									txtStyleDetail2
											.setText(newHouseDetail
													.getFloorTypeList().get(1)
													.get("houseframe")
													.toString());
									txtStyleDetail3.setText("");
								} else if(newHouseDetail.getFloorTypeList().size() == 1) {
									ViewUtils.gone(rlayStyle2);
									ViewUtils.gone(rlayStyle3);
									if(newHouseDetail.getFloorTypeList().get(0).get("url") == null){
										ImageUtils.load(
												R.drawable.bg_loadfile_square,
												R.drawable.bg_loadfile_square,
												imgStyle1, newHouseDetail
														.getFloorTypeList()
														.get(0).get("pic")
														.toString());
									}else{
										ImageUtils.load(
												R.drawable.bg_loadfile_square,
												R.drawable.bg_loadfile_square,
												imgStyle1, newHouseDetail
														.getFloorTypeList()
														.get(0).get("url")
														.toString());
									}
									txtStyle1.setText(newHouseDetail
											.getFloorTypeList().get(0)
											.get("houseno").toString());
									txtStyle2.setText("");
									txtStyle3.setText("");
									txtStyleDetail1
											.setText(newHouseDetail
													.getFloorTypeList().get(0)
													.get("houseframe")
													.toString());
									txtStyleDetail2.setText("");
									txtStyleDetail3.setText("");
								} else {
									ViewUtils.gone(hscrovfloor);
									ViewUtils.gone(txtMianFloor);
								}
								// A coordinate that is exactly 0 counts as no location, and the
								// map heading and image are hidden.
								if (newHouseDetail.getMapX() == 0
										|| newHouseDetail.getMapY() == 0) {
									ViewUtils.gone(txtLocation);
									ViewUtils.gone(imgLocation);
								} else {
									String url = StringUtils.jointStatic(
											newHouseDetail.getMapX() + "",
											newHouseDetail.getMapY() + "",
											newHouseDetail.getFloor());
									LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgLocation
											.getLayoutParams();
									// The static map is shown at 16:9 across the full screen
									// width. Multiplying before dividing keeps integer precision:
									// a width of 1080 gives 1080 * 9 / 16 = 607.
									params.height = AppUtils.getScreenWidth()
											* 9 / 16;
									params.width = AppUtils.getScreenWidth();
									imgLocation.setLayoutParams(params);
									ImageUtils.load(
											R.drawable.bg_loadfile_rectangle,
											R.drawable.bg_loadfile_rectangle,
											imgLocation, url, false);
								}
								// With no news items, both the heading and the "view all" row are
								// hidden. With one or two items only the "view all" row is hidden,
								// so it appears only when there are at least three.
								if (newHouseDetail.getDynamicList().size() == 0) {
									ViewUtils.gone(queryAllNews);
									ViewUtils.gone(txtDynamic);
								} else {
									if (newHouseDetail.getDynamicList().size() < 3) {
										ViewUtils.gone(queryAllNews);
									}
									// dyAdapter is kept in a field because the item click listener
									// from startNewsDetail maps positions to news ids through it.
									dyAdapter = new DynamicListAdapter(
											newHouseDetail.getDynamicList());
									lvFloorNews.setAdapter(dyAdapter);
								}
								// Uses the server's total comment count rather than the size of
								// the returned list. The "view all" row stays only when the total
								// is 6 or more.
								if (newHouseDetail.getRaiseTotalCount() == 0) {
									ViewUtils.gone(queryAllComment);
									ViewUtils.gone(txtCommentCount);
								} else {
									String s = "评论"
											+ newHouseDetail.getRaiseTotalCount() + "条";
									txtCommentCount.setText(s);
									lvFloorComment
											.setAdapter(new CommentListAdapter(
													newHouseDetail.getRaiseList()));
									if (newHouseDetail.getRaiseTotalCount() < 6) {
										ViewUtils.gone(queryAllComment);
									}
								}
								if(newHouseDetail.getGroupBuyCount() == 0){
									txtGroupBuyNumber.setText("暂无人报名");
								}else{
									groupBuyN = newHouseDetail.getGroupBuyCount();
									txtGroupBuyNumber.setText("已有"+groupBuyN+"人报名");
								}
								// When the list is empty, only the heading is hidden and no
								// adapter is set, so setListViewHeight returns early for
								// lvConsultants.
								if (newHouseDetail.getConsultants().size() == 0) {
									ViewUtils.gone(txtConsultants);
								} else {
									lvConsultants
											.setAdapter(new ConsultantsListAdapter(
													newHouseDetail
															.getConsultants()));
								}
								// These lists sit inside the ScrollView, so each one is stretched
								// to its full content height. This must come after their adapters
								// are set, or the adapter check returns early.
								lvFloorPrices.setDividerHeight(0);
								setListViewHeight(lvFloorComment);
								setListViewHeight(lvFloorNews);
								setListViewHeight(lvConsultants);
								setListViewHeight(lvFloorPrices);
								// Without images the pager is hidden and the no-image view stays.
								// With images the placeholder is hidden, and the indicator is
								// bound only after the adapter is set so it can read the page
								// count.
								if(StringUtils.isEmpty(newHouseDetail.getImgList())){
									ViewUtils.gone(vpImageList);
								}else{
									ViewUtils.gone(imgNoImage);
									ImageSwitchAdapter imageSwitchAdapter = new ImageSwitchAdapter(
											newHouseDetail.getImgList());
									vpImageList.setAdapter(imageSwitchAdapter);
									imageSwitchAdapter.setListener(NewHouseDetailActivity.this);
									indicator.setViewPager(vpImageList);
								}
								// Content is revealed only after every view is filled, so the user
								// never sees half-built data.
								ViewUtils.visible(svAllDetails);
								ViewUtils.visible(txtCallSalePart);
								startNewsDetail();
								initNewHouseRecord();
								// Surroundings may be absent. In that case the whole section
								// heading is hidden; otherwise each of the seven fields shows its
								// value or the placeholder.
								if(newHouseDetail.getSurroundings() != null){
									Surroundings surroundings = newHouseDetail.getSurroundings();
									if(StringUtils.isEmpty(surroundings.getBus())){
										txtBus.setText("暂无");
									}else{
										txtBus.setText(surroundings.getBus());
									}
									if(StringUtils.isEmpty(surroundings.getMarket())){
										txtShoping.setText("暂无");
									}else{
										txtShoping.setText(surroundings.getMarket());
									}
									if(StringUtils.isEmpty(surroundings.getRestaurant())){
										txtFood.setText("暂无");
									}else{
										txtFood.setText(surroundings.getRestaurant());
									}
									if(StringUtils.isEmpty(surroundings.getHotel())){
										txtHotel.setText("暂无");
									}else{
										txtHotel.setText(surroundings.getHotel());
									}
									if(StringUtils.isEmpty(surroundings.getBank())){
										txtBank.setText("暂无");
									}else{
										txtBank.setText(surroundings.getBank());
									}
									if(StringUtils.isEmpty(surroundings.getHospital())){
										txtHospital.setText("暂无");
									}else{
										txtHospital.setText(surroundings.getHospital());
									}
									if(StringUtils.isEmpty(surroundings.getSchool())){
										txtSurroundSchool.setText("暂无");
									}else{
										txtSurroundSchool.setText(surroundings.getSchool());
									}
								}else{
									ViewUtils.gone(txtAreaSurroudings);
								}
								// The progress dialog is closed here on success. When ret is not
								// 1, a toast is shown and the page closes. When the parser is
								// null, nothing is shown and the dialog stays open.
								DialogUtils.closeDialog();
							} else {
								// A reply with ret other than 1 shows the network error toast and
								// closes the page.
								DialogUtils
										.showSynToast(getResources().getString(
												R.string.network_error));
								finish();
							}
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						// A transport failure also closes the page after the toast, since nothing
						// can be shown without the detail.
						DialogUtils.showSynToast(getResources().getString(
								R.string.network_error));
						finish();
					}
				});
	}

	/**
	 * Called once, after the news adapter is set. Without items there is nothing to click, so
	 * dyAdapter is used only when it has rows.
	 */
	public void startNewsDetail() {
		lvFloorNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// One Bundle belongs to the listener and is reused: each click overwrites the same two
			// keys before opening the news page.
			Bundle bundle = new Bundle();

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				bundle.putInt("newsId", dyAdapter.getNewsId(position));
				bundle.putString("siteId", SharedPreferencesUtils.getString("site_id"));
				startActivity(NewsDetailActivity.class, bundle);
			}
		});
	}

	@Override
	public void onViewClick(View v) {
		// A fresh Bundle is built on each click and used by the navigation cases.
		Bundle b = new Bundle();
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.txt_comment_submit:
			comment = edtComment.getText().toString();
			// An empty comment is refused with a toast. Otherwise CommentUtils sends it, and
			// MyOnsubmitSuccess runs when that succeeds.
			if (StringUtils.isEmpty(comment)) {
				DialogUtils.showSynToast("请输入评论内容！");
			} else {
				CommentUtils.submitComment(bundle.getInt("issueId"), comment,
						new MyOnsubmitSuccess());
			}
			break;
		case R.id.btn_share:
			// Title, text and link come from the share object in the loaded detail.
			String title = newHouseDetail.getShare().getTitle();
			String text = newHouseDetail.getShare().getContent();
			String url = newHouseDetail.getShare().getUrl();
			showShare(title, text, url);
			break;
		case R.id.btn_collection:
			// The database decides the direction of the toggle, not the button's look. The
			// drawable changes only when the insert or delete succeeds, so a failure leaves the
			// old state on screen.
			if (!DBUtils.recordIsExist(CollectRecord.class, "issueId",
					mCollectRecord.getIssueId())) {
				if (DBUtils.insert(mCollectRecord)) {
					DialogUtils.showSynToast("收藏成功");
					btnCollect.setBackgroundResource(R.drawable.collection_true);
				} else {
					DialogUtils.showSynToast("收藏失败");
				}
			} else {
				if (DBUtils.delete(CollectRecord.class, "issueId",
						mCollectRecord.getIssueId())) {
					DialogUtils.showSynToast("取消收藏成功");
					btnCollect.setBackgroundResource(R.drawable.collection_false);
				} else {
					DialogUtils.showSynToast("取消收藏失败");
				}
			}
			break;
		case R.id.txt_callSalesPart:
			// Each occurrence of that separator character in the phone number is replaced by a
			// comma, which phone dialers treat as a pause before the digits that follow.
			AppUtils.call(newHouseDetail.getPhone().replace("转", ","));
			break;
		case R.id.txt_groupbuy:
			// Cleared before a new dialog is built, so focus left over from an earlier dialog
			// cannot trigger a keyboard toggle.
			dismissSoft = false;
			showGroupBuy();
			break;
		case R.id.rly_style1:
			// Each card checks that the list holds its index before reading it. "housemodelid" is
			// turned into text and parsed, so a value that is not an integer throws
			// NumberFormatException.
			if(newHouseDetail.getFloorTypeList().size() > 0){
				b.putInt("housemodelid", Integer.parseInt(newHouseDetail.getFloorTypeList().get(0).get("housemodelid").toString()));
				startActivity(FloorTypeDetailActivity.class, b);
			}
			break;
		case R.id.rly_style2:
			if(newHouseDetail.getFloorTypeList().size() > 1){
				b.putInt("housemodelid", Integer.parseInt(newHouseDetail.getFloorTypeList().get(1).get("housemodelid").toString()));
				startActivity(FloorTypeDetailActivity.class, b);
			}
			break;
		case R.id.rly_style3:
			if(newHouseDetail.getFloorTypeList().size() > 2){
				b.putInt("housemodelid", Integer.parseInt(newHouseDetail.getFloorTypeList().get(2).get("housemodelid").toString()));
				startActivity(FloorTypeDetailActivity.class, b);
			}
			break;
		// The three "view all" rows pass only the issue id to their list pages.
		case R.id.queryallstyle:
			b.putInt("issueId", bundle.getInt("issueId"));
			startActivity(FloorTypeListActivity.class, b);
			break;
		case R.id.rly_queryalldynamic:
			b.putInt("issueId", bundle.getInt("issueId"));
			startActivity(NewHouseDynamicActivity.class, b);
			break;
		case R.id.rly_queryallcomment:
			b.putInt("issueId", bundle.getInt("issueId"));
			startActivity(NewHouseCommentActivity.class, b);
			break;
		}
	}

	/**
	 * Runs after a comment is accepted: it clears the input field and opens the full comment list,
	 * where the new comment can be seen.
	 */
	class MyOnsubmitSuccess implements OnSubmitSuccessListenr {

		@Override
		public void OnSubmitSuccess() {
			edtComment.setText("");
			Bundle b = new Bundle();
			b.putInt("issueId", bundle.getInt("issueId"));
			startActivity(NewHouseCommentActivity.class, b);
		}

	}

	/**
	 * 初始化组建
	 */
	public void viewComponent() {
		// Must run before any other method touches these fields. Only btnCollect is found
		// directly; every other view comes through ViewUtils.getView.
		btnCollect = (Button) findViewById(R.id.btn_collection);
		txtFloor = ViewUtils.getView(R.id.txt_floor_name);
		txtFavorable = ViewUtils.getView(R.id.txt_favorable);
		txtOpenDate = ViewUtils.getView(R.id.txt_opendate);
		txtAddress = ViewUtils.getView(R.id.txt_address_detail);
		txtBuildingType = ViewUtils.getView(R.id.txt_buildingType);
		txtPropertyType = ViewUtils.getView(R.id.txt_propertyType);
		txtDeveloper = ViewUtils.getView(R.id.txt_developer);
		txtArea = ViewUtils.getView(R.id.txt_area);
		txtSchool = ViewUtils.getView(R.id.txt_schools);
		txtSaleAddress = ViewUtils.getView(R.id.txt_saleAddress);
		txtFitment = ViewUtils.getView(R.id.txt_fitment);
		txtLicense = ViewUtils.getView(R.id.txt_license);
		txtProgress = ViewUtils.getView(R.id.txt_progress);
		txtDeliveryDate = ViewUtils.getView(R.id.txt_deliveryDate);
		txtBuildingArea = ViewUtils.getView(R.id.txt_buildingArea);
		txtRoomRate = ViewUtils.getView(R.id.txt_roomRate);
		txtFloorArea = ViewUtils.getView(R.id.txt_floorArea);
		txtGreeningRate = ViewUtils.getView(R.id.txt_greeningRate);
		txtPropertyCompany = ViewUtils.getView(R.id.txt_propertyCompany);
		txtPlotRatio = ViewUtils.getView(R.id.txt_plotRatio);
		txtPropertyFee = ViewUtils.getView(R.id.txt_propertyFee);
		txtParking = ViewUtils.getView(R.id.txt_parking);
		imgStyle1 = ViewUtils.getView(R.id.img_style1);
		imgStyle2 = ViewUtils.getView(R.id.img_style2);
		imgStyle3 = ViewUtils.getView(R.id.img_style3);
		txtStyle1 = ViewUtils.getView(R.id.txt_style1);
		txtStyle2 = ViewUtils.getView(R.id.txt_style2);
		txtStyle3 = ViewUtils.getView(R.id.txt_style3);
		txtStyleDetail1 = ViewUtils.getView(R.id.txt_style1_detial);
		txtStyleDetail2 = ViewUtils.getView(R.id.txt_style2_detial);
		txtStyleDetail3 = ViewUtils.getView(R.id.txt_style3_detial);
		rlayQueryAllStyle = ViewUtils.getView(R.id.queryallstyle);
		txtLocation = ViewUtils.getView(R.id.txt_location);
		imgLocation = ViewUtils.getView(R.id.img_location);
		svAllDetails = ViewUtils.getView(R.id.sv_alldetials);
		edtComment = ViewUtils.getView(R.id.edt_comment);
		lvFloorNews = ViewUtils.getView(R.id.lv_floornews);
		lvFloorComment = ViewUtils.getView(R.id.lv_newhousecomment);
		vpImageList = ViewUtils.getView(R.id.vp_imglist);
		indicator = ViewUtils.getView(R.id.idt_foot);
		txtCommentCount = ViewUtils.getView(R.id.txt_commentcount);
		queryAllNews = ViewUtils.getView(R.id.rly_queryalldynamic);
		queryAllComment = ViewUtils.getView(R.id.rly_queryallcomment);
		txtDynamic = ViewUtils.getView(R.id.txt_dynamic);
		txtGroupBuyNumber = ViewUtils.getView(R.id.join_number);
		hscrovfloor = ViewUtils.getView(R.id.hscrov_floor);
		lvConsultants = ViewUtils.getView(R.id.lv_consultants_list);
		lvFloorPrices = ViewUtils.getView(R.id.lv_price);
		txtMianFloor = ViewUtils.getView(R.id.txt_main_floor);
		txtConsultants = ViewUtils.getView(R.id.txt_consultants);
		txtCallSalePart = ViewUtils.getView(R.id.txt_callSalesPart);
		imgNoImage = ViewUtils.getView(R.id.img_no_image);
		rlayStyle2 = ViewUtils.getView(R.id.rly_style2);
		rlayStyle3 = ViewUtils.getView(R.id.rly_style3);
		txtBus = ViewUtils.getView(R.id.txt_bus);
		txtShoping = ViewUtils.getView(R.id.txt_market);
		txtFood = ViewUtils.getView(R.id.txt_restaurant);
		txtHotel = ViewUtils.getView(R.id.txt_hotel);
		txtBank = ViewUtils.getView(R.id.txt_bank);
		txtHospital = ViewUtils.getView(R.id.txt_hospital);
		txtSurroundSchool = ViewUtils.getView(R.id.txt_school);
		txtAreaSurroudings = ViewUtils.getView(R.id.txt_surroudings);
	}

	/**
	 * Expands a list to the sum of its row heights so it can sit inside the ScrollView without
	 * scrolling on its own. For example, three rows of 100 px with a 2 px divider give 300 + 2 * 2
	 * = 304. A list with no adapter is left untouched.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// A measure spec of 0 is UNSPECIFIED, so each row reports its natural height without
			// limits.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	public void showGroupBuy() {
		// Builds a new dialog on the current activity every time. It is shown before its content
		// is set because the window is used directly.
		adl = new AlertDialog.Builder(AppUtils.getActivity()).create();
		adl.show();
		// AlertDialog sets this flag when its own content has no text editor, which would keep the
		// keyboard from opening for the custom fields set below.
		adl.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = adl.getWindow();
		window.setContentView(R.layout.registe_groupbuy);
		Button p = (Button) window.findViewById(R.id.btn_positive);
		Button n = (Button) window.findViewById(R.id.btn_nagtive);
		TextView t = (TextView) window.findViewById(R.id.txt_title);
		edtName = (EditText) window.findViewById(R.id.edt_name);
		edtNumber = (EditText) window.findViewById(R.id.edt_numbers);
		t.setText("团购报名");
		// The title and cancel views go to this activity's onClick, which dismisses the dialog;
		// the confirm button gets its own listener below.
		t.setOnClickListener(this);
		n.setOnClickListener(this);
		edtName.setOnFocusChangeListener(this);
		edtNumber.setOnFocusChangeListener(this);
		p.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A name must have at least two characters, and the number must be 7 to 12
				// characters long. For example, 11 digits pass, while 6 or 13 characters are
				// refused with a toast.
				if(StringUtils.isEmpty(edtName.getText().toString())||edtName.getText().toString().length() < 2){
					DialogUtils.showSynToast("请输入您正确的姓名");
				}else if(edtNumber.getText().length() <= 6 || edtNumber.getText().length() >= 13){
					DialogUtils.showSynToast("请输入正确的手机号码或固定电话!");
				}else{
					groupBuySubmit();
				}
			}
		});
		adl.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The keyboard is toggled only if a field held focus when the dialog closed,
				// because toggleSoftInput would otherwise open a keyboard that was not showing.
				if(dismissSoft){
				  dismissSoftKey();
				}
			}
		});
	}
	
	public void dismissSoftKey(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput switches the keyboard's current state rather than only hiding it, which
		// is why callers check dismissSoft first.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onDestroy() {
		// The SDK is stopped before the base class tears down the activity, matching the initSDK
		// call in onCreate.
		ShareSDK.stopSDK();
		super.onDestroy();
	}

	@Override
	public void onImageClick(View v) {
		// Every pager image opens the same gallery for the whole issue; the clicked view is not
		// used.
		Bundle b = new Bundle();
		b.putInt("issueId", bundle.getInt("issueId"));
		startActivity(NewHouseGalleryActivity.class, b);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_title:
			// Clicking the title closes the dialog the same way the cancel button does.
			adl.dismiss();
			break;
		case R.id.btn_positive:
			// Runs PhoneValidator on the number and submits only when it passes.
			if (PhoneValidator.isValid(edtNumber.getText().toString())) {
				groupBuySubmit();
			} else {
				DialogUtils.showSynToast("请输入正确的手机号码");
			}
			break;
		case R.id.btn_nagtive:
			adl.dismiss();
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Records the focus state of whichever dialog field reported the last change;
		// showGroupBuy's dismiss listener reads it.
		if(hasFocus){
			dismissSoft = true;
		}else{
			dismissSoft = false;
		}
	}

}
