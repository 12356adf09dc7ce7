/*
 * Shows one decoration company's detail page. It reads the company id, short name and optional
 * site from the launching intent, requests the detail from the server, and fills the name, phone,
 * address, description, case, designer, article and store sections from the result. onCreate sets
 * extras and site before initViews and loadCompanyDetail, because the toolbar title and the
 * request parameters read them, and the views must exist before the response callback binds them.
 * The loaded detail stays null in company until the request succeeds, so the menu and click
 * handlers check it first. Alongside this, a granted location permission may start a location
 * client; its fix is kept in latitude and longitude and later used for navigation to the company
 * address.
 */
package com.ixvebex.app.activity;

import com.yanzhenjie.permission.AndPermission;

import app.device.DeviceUtils;
import app.device.ToolbarUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.ixvebex.app.R;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.decorate.company.Article;
import com.ixvebex.app.bean.decorate.company.CompanyDetail;
import com.ixvebex.app.bean.decorate.designer.Designer;
import com.ixvebex.app.bean.sensors.ShareClickBean;
import com.ixvebex.app.bean.sensors.ShareMethodBean;
import com.ixvebex.app.widget.DividerItemDecoration;
import com.ixvebex.app.widget.SVListView;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import app.location.ImageUtils;
import app.location.LoginGate;
import app.location.SensorsTracker;
import app.location.ShareHelper;
import app.location.StringUtils;
import app.location.CityHelper;
import app.location.MapHelper;

import com.ixvebex.app.adapter.decorate.CompanyAnliAdapter;
import com.ixvebex.app.adapter.decorate.ArticleAdapter;
import com.ixvebex.app.adapter.decorate.CompanyAddressAdapter;
import com.ixvebex.app.adapter.decorate.CompanyDesignerAdapter;
import com.ixvebex.app.callback.OnItemClickCallback;

import app.condition.CollectHelper;
import app.condition.ViewVisibility;

import app.dialog.PermissionHelper;

import app.listener.OnViewItemClickListener;

import com.yanzhenjie.permission.PermissionListener;

import app.dialog2.DialogManager;

import com.ixvebex.library.image.ImageLoader;

import config.SiteConfig;
import prefs.UserPrefs;

import util.CollectionUtils;
import util.NumberUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import java.util.List;

/**
 * 装修公司详情页面
 */
public class DCompanyDetailActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {
	/**
	 * Intent extra key for the company's integer id. It is read with getInt for the request,
	 * tracking, collect calls and the share URL, and the whole bundle is forwarded to the "more"
	 * list screens.
	 */
	public static final String COMPANY_ID = "company_id";
	/**
	 * Intent extra key for the short company name used as the toolbar title. The case click
	 * handler also sets it when opening a case detail.
	 */
	public static final String COMPANY_SHORT = "company_short";
	private RelativeLayout loadingLayout;

	private TextView nameText, phoneText, addressText;
	private ExpandableTextView descriptionText;
	private LinearLayout anliLayout, designerLayout, articleLayout;
	private SVListView anliList, articleList;
	private RecyclerView designerRecycler;
	private ImageView locationImage;
	private SVListView addressList;

	/**
	 * The launching intent's extras, kept so later handlers can read COMPANY_ID and forward the
	 * bundle.
	 */
	private Bundle extras;
	/**
	 * The server response, which is null until loadCompanyDetail succeeds. Its isCollect flag is
	 * updated in place after a collect or uncollect call completes.
	 */
	private CompanyDetail company;
	/**
	 * Assigned in onCreateOptionsMenu; bindCompanyDetail sets its icon from
	 * company.getIsCollect().
	 */
	private  MenuItem collectItem;
	/**
	 * Site code sent with the detail request and the collect calls: the stored config value,
	 * replaced by a non-empty "site" extra.
	 */
	private String site;

	/**
	 * The user's last location fix, where 0.0 means no usable fix. With no fix, the address click
	 * shows a toast instead of starting navigation.
	 */
	private double latitude = 0.0, longitude = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d_company_detail);
		// Asks for location permission at creation. Only on success does startLocation run; a
		// denial leaves the coordinates at 0.
		AndPermission.with(this)
				.permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
				.callback(new PermissionListener() {
					@Override
					public void onSucceed(int requestCode, List<String> grantedPermissions) {
						startLocation();
					}

					@Override
					public void onFailed(int requestCode, List<String> deniedPermissions) {
					}
				}).start();
		extras = getIntent().getExtras();
		site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
		if (extras != null && !TextUtils.isEmpty(extras.getString("site")))
			site = extras.getString("site");
		// initViews must run before loadCompanyDetail, because it creates the loading layout and
		// the views that the response callback hides and fills.
		initViews();
		loadCompanyDetail();
	}

	/**
	 * Created only once fine location is granted, and null until then. It is handed to MapHelper
	 * in onResume and onStop.
	 */
	private LocationClient locationClient;

	private void startLocation() {
		// Proceeds only when the inherited isAgree flag is set and the site config enables
		// lookAround. Otherwise no location is requested and the coordinates stay 0.
		if (isAgree && ServiceLocator.get(SiteConfig.class).getBoolean(this, "lookAround")) {
			try {
				// A second, explained prompt for fine location. The client is created and started
				// only in onGranted.
				PermissionHelper.requestPermission(this, "精确定位权限使用说明", "我们访问您的位置信息为定位您所在城市、向您推荐距您最近的可售/租房源信息、门店、经纪人及服务",
						new PermissionHelper.PermissionCallback() {

							@Override
							public void onGranted() {
								locationClient = MapHelper.createLocationClient(DCompanyDetailActivity.this, new MapHelper.LocationCallback() {
									@Override
									public void onLocationReceived(BDLocation loc) {
										longitude = loc.getLongitude();
										latitude = loc.getLatitude();
										// A fix with a longitude below 50 is discarded by zeroing
										// both values. For example, longitude 30.5 leaves (0, 0),
										// so navigation is refused later.
										if (longitude < 50) {
											latitude = 0;
											longitude = 0;
										}
										// One fix is enough, so the client is stopped after the
										// first received location.
										MapHelper.stopClient(locationClient);
									}

									@Override
									public void onLocationFailed() {
									}
								});
								MapHelper.startClient(locationClient);
							}


							@Override
							public void onDenied() {
							}

						}, FccsBaseActivity.ACCESS_FINE_LOCATION);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reports a shareClick tracking event, then returns the share-method bean. Both are tagged
	 * with the company id from extras and the given title, and the share action attaches the bean
	 * to the Share.
	 */
	private ShareMethodBean createShareBean(String title) {
		// Sensors埋点
		ShareClickBean shareClickBean = new ShareClickBean();
		shareClickBean.setItem_type("装修公司");
		shareClickBean.setFitupcompany_id(String.valueOf(extras.getInt(COMPANY_ID)));
		shareClickBean.setFitupcase_name(title);
		SensorsTracker.track2(shareClickBean, "shareClick");

		ShareMethodBean shareMethodBean = new ShareMethodBean();
		shareMethodBean.setItem_type("装修公司");
		shareMethodBean.setFitupcompany_id(String.valueOf(extras.getInt(COMPANY_ID)));
		shareMethodBean.setFitupcompany_name(title);
		return shareMethodBean;
	}

	/**
	 * Sends site, the stored user id and the company id from extras. Both outcomes hide the
	 * loading layout; success stores and binds the detail and records a browse, while failure
	 * shows the error as a toast.
	 */
	private void loadCompanyDetail() {
		NetClient.request(RequestBuilder.create().url("fcV5/home/companyDetail.do")
						.param("site", site)
						.param("userId", ServiceLocator.get(UserPrefs.class).getInt(this, "user_id"))
						.param("companyId", extras.getInt(COMPANY_ID)),
				new ResponseCallback<CompanyDetail>(this) {
					@Override
					public void onSuccess(Context context, CompanyDetail res) {
						ViewVisibility.hide(loadingLayout);
						company = res;
						bindCompanyDetail();
						// Records the view only after binding, passing the fixed type 1 and the
						// company id.
						ImageUtils.recordDetailBrowse(context, 1, extras.getInt(COMPANY_ID));
					}

					@Override
					public void onFailure(Context context, String error) {
						ViewVisibility.hide(loadingLayout);
						DialogManager.getInstance().showToast(context, error);
					}
				});
	}

	/**
	 * Fills the views from company. Each optional section is hidden when its list is empty and
	 * otherwise gets a new adapter, so binding again replaces the previous content.
	 */
	private void bindCompanyDetail() {
		nameText.setText(company.getCompanyName());
		phoneText.setText(company.getTel());
		addressText.setText(company.getAddress());
		descriptionText.setText(company.getDescription());
		// 设置相关案例
		if (CollectionUtils.isEmpty(company.getAnliList())) {
			anliLayout.setVisibility(View.GONE);
		} else {
			anliLayout.setVisibility(View.VISIBLE);
			CompanyAnliAdapter anli_adapter = new CompanyAnliAdapter(this, company.getAnliList());
			anliList.setAdapter(anli_adapter);
		}
		// 设置相关设计师
		if (CollectionUtils.isEmpty(company.getDesignerList())) {
			designerLayout.setVisibility(View.GONE);
		} else {
			designerLayout.setVisibility(View.VISIBLE);
			// Captured as final so the click callback indexes the same list the adapter shows.
			final List<Designer> designers = company.getDesignerList();
			CompanyDesignerAdapter designer_adapter = new CompanyDesignerAdapter(this, designers);
			designerRecycler.setAdapter(designer_adapter);
			designer_adapter.setOnItemClickCallback(new OnItemClickCallback() {
				@Override
				public void onItemClick(View view, int position) {
					// Opens the designer detail with the clicked designer's name, id and short
					// company name.
					Bundle extras = new Bundle();
					extras.putString("designer", designers.get(position).getName());
					extras.putInt("designer_id", designers.get(position).getDesignerId());
					extras.putString("company", designers.get(position).getCompanyNameShort());
					startActivity(DCompanyDetailActivity.this, DDesignerDetailActivity.class, extras);
				}
			});
		}
		// 设置相关文章
		if (CollectionUtils.isEmpty(company.getArticleList())) {
			articleLayout.setVisibility(View.GONE);
		} else {
			articleLayout.setVisibility(View.VISIBLE);
			final List<Article> articles = company.getArticleList();
			ArticleAdapter article_adapter = new ArticleAdapter(this, articles);
			articleList.setAdapter(article_adapter);
			articleList.setOnItemClickListener(new SVListView.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// Builds a Share from the article, so the web page opened for its URL carries
					// the article's photo, summary and title for sharing.
					Share share = new Share();
					share.setPicUrl(articles.get(position).getPhoto());
					share.setUrl(articles.get(position).getUrl());
					share.setContent(articles.get(position).getSummary());
					share.setTitle(articles.get(position).getTitle());

					Bundle extras = new Bundle();
					extras.putString("URL", articles.get(position).getUrl());
					extras.putSerializable("share", share);
					startActivity(DCompanyDetailActivity.this, WebActivity.class, extras);
				}
			});
		}

		// 设置是否被收藏
		if (company.getIsCollect() == 1) {
			collectItem.setIcon(R.drawable.ic_collected);
		} else {
			collectItem.setIcon(R.drawable.ic_collect);
		}
		// 设置底部地图按钮
		locationImage.setVisibility(View.GONE);
		for (int i = 0; i < company.getCompanySubList().size(); i++) {
			if (NumberUtils.parseDouble(company.getCompanySubList().get(i).getLatitude()) != 0.0
					|| NumberUtils.parseDouble(company.getCompanySubList().get(i).getLongitude()) != 0.0) {
				locationImage.setVisibility(View.VISIBLE);
				ImageLoader.with(this).placeholder(R.drawable.bg_gallery_default).load(this,
						StringUtils.buildMarkedMapUrl(company.getCompanySubList().get(i).getLongitude(),
								company.getCompanySubList().get(i).getLatitude(), company.getCompanySubList().get(i).getSubName()),
						locationImage);
				break;
			}
		}
		// 设置公司门店列表
		addressList.setAdapter(new CompanyAddressAdapter(this, company.getCompanySubList()));
	}

	/**
	 * Looks up the views and installs click handlers that read company only when tapped, so they
	 * use whatever detail is bound at that moment. The loading layout is shown here and hidden by
	 * the request callbacks.
	 */
	protected void initViews() {
		ToolbarUtils.initToolbarWithTitle(this, extras.getString(COMPANY_SHORT), R.drawable.ic_back);
		loadingLayout = ViewVisibility.findWaitLayout(this);
		ViewVisibility.show(loadingLayout);

		nameText = findViewById(R.id.txt_name);
		phoneText = findViewById(R.id.txt_phone);
		addressText = findViewById(R.id.txt_address);
		descriptionText = findViewById(R.id.expand_text_view);
		anliLayout = findViewById(R.id.llay_anli);
		designerLayout = findViewById(R.id.llay_designer);
		articleLayout = findViewById(R.id.llay_article);
		anliList = findViewById(R.id.lv_anli);
		articleList = findViewById(R.id.lv_article);
		anliList.setOnItemClickListener(new SVListView.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Bundle extras = new Bundle();
				// Opens the case detail with the clicked case's id and its short company name
				// under COMPANY_SHORT.
				extras.putInt("classic_id", company.getAnliList().get(position).getClassicId());
				extras.putString(COMPANY_SHORT, company.getAnliList().get(position).getCompanyNameShort());
				startActivity(DCompanyDetailActivity.this, DAnliDetailActivity.class, extras);
			}
		});
		designerRecycler = findViewById(R.id.rv_designer);
		designerRecycler.setHasFixedSize(true);
		// Designers scroll horizontally, and the divider follows the same orientation.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		designerRecycler.addItemDecoration(new DividerItemDecoration(this, linearLayoutManager.getOrientation()));
		designerRecycler.setLayoutManager(linearLayoutManager);
		locationImage = findViewById(R.id.img_location);
		addressList = findViewById(R.id.lv_address);
		addressList.setOnItemClickListener(new SVListView.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Tapping a store whose coordinates are both 0 leaves the current map image
				// unchanged.
				if (NumberUtils.parseDouble(company.getCompanySubList().get(position).getLatitude()) != 0.0
						|| NumberUtils.parseDouble(company.getCompanySubList().get(position).getLongitude()) != 0.0) {
					ImageLoader.with(DCompanyDetailActivity.this).placeholder(R.drawable.bg_gallery_default)
							.load(DCompanyDetailActivity.this, StringUtils.buildMarkedMapUrl(company.getCompanySubList().get(position).getLongitude(),
											company.getCompanySubList().get(position).getLatitude(), company.getCompanySubList().get(position).getSubName()),
									locationImage);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Keeps the collect item so bindCompanyDetail can set its icon, and routes both items to
		// onMenuItemClick.
		getMenuInflater().inflate(R.menu.menu_second_detail, menu);
		collectItem = menu.findItem(R.id.action_collect);
		MenuItem shareItem = menu.findItem(R.id.action_share);
		collectItem.setOnMenuItemClickListener(this);
		shareItem.setOnMenuItemClickListener(this);
		return true;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		// Menu taps are ignored until the detail has loaded.
		if (company == null)
			return true;
		switch (item.getItemId()) {
			case R.id.action_collect:
				// A stored user id of 0 means no login, so the login flow starts instead of a
				// collect call.
				if (ServiceLocator.get(UserPrefs.class).getInt(this, "user_id") == 0) {
					new LoginGate(DCompanyDetailActivity.this).startLogin(null);
				} else {
					// Toggles the collect state with the fixed type 7 and the company id. The
					// local flag, icon and title change only inside the onComplete callback.
					if (company.getIsCollect() == 1) {//取消收藏
						CollectHelper.removeCollect(DCompanyDetailActivity.this,
								7,
								String.valueOf(extras.getInt(DCompanyDetailActivity.COMPANY_ID)), new CollectHelper.CollectCallback() {
									@Override
									public void onComplete() {
										company.setIsCollect(0);
										item.setIcon(R.drawable.ic_collect);
										item.setTitle(R.string.menu_collect);
									}
								}, site);
					} else {//收藏公司
						CollectHelper.addCollect(DCompanyDetailActivity.this, 7,
								String.valueOf(extras.getInt(DCompanyDetailActivity.COMPANY_ID)),
								company.getCompanyNameShort(), new CollectHelper.CollectCallback() {
									@Override
									public void onComplete() {
										company.setIsCollect(1);
										item.setIcon(R.drawable.ic_collected);
										item.setTitle(R.string.menu_cancel_collect);
									}
								}, site);
					}
				}

				break;
			case R.id.action_share:
				// With no share data from the server, nothing is shared.
				if (company.getShare() == null)
					break;
				Share share = company.getShare();
				String siteStr = CityHelper.getShortDomain(this);
				// When a short domain is available, the server-supplied URL is replaced by one
				// built from that domain and the company id; otherwise the server URL is kept.
				if (siteStr != null) {
					share.setUrl("https://m.housing.example/" + siteStr + "/home/company/" + extras.getInt(COMPANY_ID) + ".html");
				}
				share.setShareMethodBean(createShareBean(share.getTitle()));
				ShareHelper.share(this, share, null);
				break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		// Resumes location on return, paired with the stop in onStop.
		MapHelper.startAndRequest(locationClient);
		super.onResume();
	}

	@Override
	protected void onStop() {
		MapHelper.stopClient(locationClient);
		super.onStop();
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
			case R.id.txt_call:// 打电话
				// The click event is counted even before the detail loads, because the null check
				// comes after it.
				StatService.onEvent(this, "A11", "装修：打电话");
				// These buttons do nothing until the detail has loaded.
				if (company == null) break;
				DeviceUtils.callPhone(this, company.getTel());
				break;
			case R.id.txt_design:// 免费设计
				StatService.onEvent(this, "A12", "装修：免费设计");
				if (company == null) break;
				// Uses the id from the loaded detail rather than the intent extras.
				Bundle extras = new Bundle();
				extras.putInt("company_id", company.getCompanyId());
				startActivity(this, DDesignActivity.class, extras);
				break;
			case R.id.txt_address:// 地址
				if (company == null) break;
				// Navigation needs a positive user fix and positive company coordinates. For
				// example, a user fix reset to (0, 0) by startLocation, or a company latitude of
				// 0, shows the toast instead.
				if (longitude > 0 && latitude > 0 && NumberUtils.parseDouble(company.getLatitude()) > 0 && NumberUtils.parseDouble(company.getLongitude()) > 0) {
					MapHelper.openNavigation(this, new LatLng(latitude, longitude),
							new LatLng(NumberUtils.parseDouble(company.getLatitude()), NumberUtils.parseDouble(company.getLongitude())));
				} else {
					DialogManager.getInstance().showToast(this, "无法获取您的位置信息");
				}
				break;
			case R.id.txt_anli:// 更多案例
				// The "more" buttons forward the original intent extras, including COMPANY_ID and
				// COMPANY_SHORT, to the list screens.
				startActivity(this, DCompanyAnliListActivity.class, this.extras);
				break;
			case R.id.txt_article:// 更多文章
				startActivity(this, DCompanyArticleListActivity.class, this.extras);
				break;
			case R.id.txt_designer:// 更多设计师
				startActivity(this, DDesignerListActivity.class, this.extras);
				break;
		}
	}

}
