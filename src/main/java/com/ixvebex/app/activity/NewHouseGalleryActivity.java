/*
 * Shows a new-house project's images in a swipeable gallery paired with a seven-slot category
 * pager at the bottom. One POST keyed by the issueId extra returns seven image lists, which are
 * joined into allList in a fixed order (effect, real, model house, construction, plan, location,
 * floor type), with a one-item placeholder standing in for any empty list. dataDivid then turns
 * the per-category counts into cumulative boundaries tag1 to tag6. Swiping the gallery maps its
 * index to a bottom slot via setBottomTag. Selecting a bottom slot moves the gallery to the first
 * or last item of that category, depending on turnLeft, and a 1-based counter is shown in a top or
 * bottom label depending on orientation.
 */
package com.ixvebex.app.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.ImageGalleryAdapter;
import com.ixvebex.app.adapter.ImgaeBottomAdapter;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.ImageInfo;
import com.ixvebex.app.bean.NewHouseGallery;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.listener.ImageBottomListener;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.DialogUtils;
import util.JsonUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.HackyViewPager;

public class NewHouseGalleryActivity extends BaseActivity implements ImageBottomListener {

	private HackyViewPager viewPagerGallery;
	private ViewPager viewPagerBottom;
	private TextView txtImagetype;
	private TextView txtTopNumber;
	private TextView txtCurrentNumber;
	private TextView txtCurser;
	/**
	 * Item counts per category inside allList; an empty category counts as 1 because it
	 * contributes the placeholder image. Floor-type images have no count, since they run from tag6
	 * to the end of allList.
	 */
	private int realLength;
	private int modelLength;
	private int constractionLength;
	private int planLength;
	private int effectLength;
	private int locationLength;
	private NewHouseGallery newHouseGallery;// 服务器传来的数据
	/**
	 * Cumulative end boundaries set by dataDivid: tagN is the allList index just past category N
	 * (effect, real, model, construction, plan, location), so category N spans tag(N-1) to tagN -
	 * 1, with the effect category starting at 0.
	 */
	private int tag1;// 效果图标记
	private int tag2;// 实景图标记
	private int tag3;// 样板房标记
	private int tag4;// 施工图标记
	private int tag5;// 平面图标记
	private int tag6;// 位置图标记
	/** 用来判断底部导航是否左翻 */
	private boolean turnLeft = false;
	/**
	 * Gallery index before the latest page change. It is compared with the new index to set
	 * turnLeft, which ends up true when the new index is equal or higher and false when it is
	 * lower.
	 */
	private int farmerIndex = 0;
	private List<ImageInfo> allList = new ArrayList<ImageInfo>();// 总共的数据源
	/**
	 * Holds one ImageInfo with a null URL, added in ViewComponet. The same list is appended in
	 * place of any empty category, so every category keeps at least one page.
	 */
	private List<ImageInfo> emptList = new ArrayList<ImageInfo>();// 空的数据源
	private RelativeLayout rlayPageTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_house_gallery);
		setPageId(13);
		// Must come before the request: it binds the views that the callback and listeners touch
		// and fills emptList before any category is appended.
		ViewComponet();// 初始化视图（包括顶部和底部）
		getAllImge();// 获取所有的数据
		DialogUtils.showProgressDialog();

		/**
		 * viewPager切换监听
		 */
		viewPagerGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showAsPageTab(position, allList.size());
				// Previous index minus new index is positive only when moving to a lower index;
				// that case sets turnLeft to false.
				if (farmerIndex - viewPagerGallery.getCurrentItem() > 0) {
					turnLeft = false;
				} else {
					turnLeft = true;
				}
				farmerIndex = viewPagerGallery.getCurrentItem();
				// When the bottom slot changes, its listener from showGallry moves the gallery to
				// the first item of the new category (moving forward) or its last item (moving
				// back), which is where the swipe already landed.
				setBottomTag(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape shows only the top counter; portrait hides it and shows the bottom counter
		// area and the category label.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ViewUtils.gone(rlayPageTag);
			ViewUtils.gone(txtCurrentNumber);
			ViewUtils.gone(txtImagetype);
			ViewUtils.visible(txtTopNumber);
		} else {
			ViewUtils.gone(txtTopNumber);
			ViewUtils.visible(txtCurrentNumber);
			ViewUtils.visible(txtImagetype);
			ViewUtils.visible(rlayPageTag);
		}
	}

	/**
	 * 获取到所有的图片数据
	 */
	public void getAllImge() {
		Bundle bundle = getIntent().getExtras();
		Map<String, Object> params = new HashMap<String, Object>();
		// Bundle.getInt yields 0 when the issueId extra is absent.
		params.put("issueId", bundle.getInt("issueId"));
		AsyncHttpRequest.post("newhouse/gallery.do", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {// 加载成功
				BaseParser parser = JsonUtils.fromJson(info.result, BaseParser.class);
				if (parser != null) {
					if (parser.getRet() == 1) {
						newHouseGallery = JsonUtils.fromJson(parser.getData(),
								NewHouseGallery.class);
						List<ImageInfo> ls=new ArrayList<ImageInfo>();
						// Each category is appended in the fixed order effect, real, model house,
						// construction, plan, location, floor type. An empty list is replaced by
						// emptList and its length recorded as 1, so the tag boundaries stay
						// aligned with allList.
						if (newHouseGallery.getEffectList().size() == 0) {
							ls = emptList;
							effectLength = 1;
						} else {
							ls = newHouseGallery.getEffectList();
							effectLength = ls.size();
						}
						addAllList(ls);
						if (newHouseGallery.getRealList().size() == 0) {
							ls = emptList;
							realLength = 1;
						} else {
							ls = newHouseGallery.getRealList();
							realLength = ls.size();
						}
						addAllList(ls);
						if (newHouseGallery.getModelHouseList().size() == 0) {
							ls = emptList;
							modelLength = 1;
						} else {
							ls = newHouseGallery.getModelHouseList();
							modelLength = ls.size();
						}
						addAllList(ls);
						if (newHouseGallery.getConstructionList().size() == 0) {
							ls = emptList;
							constractionLength = 1;
						} else {
							ls = newHouseGallery.getConstructionList();
							constractionLength = ls.size();
						}
						addAllList(ls);
						if (newHouseGallery.getPlanList().size() == 0) {
							ls = emptList;
							planLength = 1;
						} else {
							ls = newHouseGallery.getPlanList();
							planLength = ls.size();
						}
						addAllList(ls);
						if (newHouseGallery.getLocationList().size() == 0) {
							ls = emptList;
							locationLength = 1;
						} else {
							ls = newHouseGallery.getLocationList();
							locationLength = ls.size();
						}
						addAllList(ls);
						// Floor-type images go last and need no length, because setBottomTag
						// treats every index past tag6 as floor type.
						if (newHouseGallery.getFloorTypeList().size() == 0) {
							ls = emptList;
						} else {
							ls = newHouseGallery.getFloorTypeList();
						}
						addAllList(ls);
						viewPagerGallery.setAdapter(new ImageGalleryAdapter(
								allList));
						// Slot 5 is the effect category, matching the gallery's first item. It is
						// set before showGallry registers the bottom listener, so this initial
						// move does not reposition the gallery.
						viewPagerBottom.setCurrentItem(5);
						showGallry();
						showAsPageTab(viewPagerGallery.getCurrentItem(),
								allList.size());
						// Fills the tags read by setBottomTag and the bottom listener; until this
						// runs they are all 0.
						dataDivid();
						DialogUtils.closeDialog();
					} else {
						AppUtils.netErrorFinish();// 网络异常
					}
				} else {
					AppUtils.netErrorFinish();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				AppUtils.netErrorFinish();// 网络异常
			}
		});
	}

	/**
	 * 将服务器的数据源加到一起
	 * @param bigList 由服务器提供的是某一个类型的所有数据源
	 */
	public void addAllList(List<ImageInfo> bigList) {
		// Appends in order without clearing, so allList grows by bigList.size() on each call.
		for (int i = 0; i < bigList.size(); i++) {
			allList.add(bigList.get(i));
		}
	}

	/**
	 * 初始化组件
	 */
	public void ViewComponet() 
	{
		txtImagetype = (TextView) ViewUtils.getView(R.id.txt_imagtype);
		txtCurser = (TextView) ViewUtils.getView(R.id.txt_curser);
		txtImagetype.setText("效果图");
		txtCurser.setText("效果图");
		txtCurrentNumber = (TextView) ViewUtils
				.getView(R.id.txt_current_number);
		viewPagerGallery = (HackyViewPager) ViewUtils.getView(R.id.vp_gllary);
		viewPagerBottom = (ViewPager) ViewUtils.getView(R.id.vp_imagebottom);
		
		ImgaeBottomAdapter pAdapter = new ImgaeBottomAdapter();// 底部viewpage
		// Clicks on the bottom tabs come back through changeImageStype.
		pAdapter.setListener(this);
		viewPagerBottom.setAdapter(pAdapter);
		
		rlayPageTag = (RelativeLayout) ViewUtils.getView(R.id.rlay_current_number);
		txtTopNumber = (TextView) ViewUtils
				.getView(R.id.txt_current_number_top);
		
		ViewUtils.gone(txtTopNumber);
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setUrl(null);
		emptList.add(imageInfo);
	}

	/**
	 * 底部切换
	 */
	@Override
	public void changeImageStype(View v) {
		// The bottom pager has seven slots, 0 to 6, and the tapped view shifts the selection by
		// -2, -1, +1 or +2 with wrap-around. For example, i = 1 with txt_1 gives 1 + 5 = 6, and i
		// = 6 with txt_5 gives 6 - 5 = 1; any other id leaves i unchanged.
		int i = viewPagerBottom.getCurrentItem();
		// Makes the bottom listener jump the gallery to the first image of the chosen category.
		turnLeft = true;
		switch (v.getId()) {
		case R.id.txt_1:
			if (i - 2 < 0) {
				i = i + 5;
			} else {
				i = i - 2;
			}

			break;
		case R.id.txt_2:
			if (i - 1 < 0) {
				i = i + 6;
			} else {
				i = i - 1;
			}
			break;
		case R.id.txt_4:
			if (i + 1 > 6) {
				i = i - 6;
			} else {
				i = i + 1;
			}
			break;
		case R.id.txt_5:
			if (i + 2 > 6) {
				i = i - 5;
			} else {
				i = i + 2;
			}
			break;
		default:
			break;
		}
		viewPagerBottom.setCurrentItem(i);
	}

	/**
	 * 导航切换的监听
	 */
	public void showGallry() {
		viewPagerBottom.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			

			@Override
			public void onPageSelected(int position) {
				// Slots map to categories as 0 model house, 1 construction, 2 plan, 3 location, 4
				// floor type, 5 effect, 6 real. Each case updates both labels, shows a toast when
				// the server list is empty, and moves the gallery to the category's first item
				// (turnLeft) or last item (next boundary minus one). With tags 3, 4, 6, 7, 11, 12,
				// slot 0 goes to item 4 moving forward or item 5 moving back.
				switch (position) {
				case 0:
					txtImagetype.setText("样板房");
					txtCurser.setText("样板房");
					if (StringUtils.isEmpty(newHouseGallery.getModelHouseList())) {
						DialogUtils.showSynToast("暂无样板房");
					}
					if (turnLeft) {
						viewPagerGallery.setCurrentItem(tag2);
					} else {
						viewPagerGallery.setCurrentItem(tag3 - 1);
					}
					break;
				case 1:
					txtImagetype.setText("施工图");
					txtCurser.setText("施工图");
					if (StringUtils.isEmpty(newHouseGallery
							.getConstructionList())) {
						DialogUtils.showSynToast("暂无施工图");
					}
					if (turnLeft) {
						viewPagerGallery.setCurrentItem(tag3);
					} else {
						viewPagerGallery.setCurrentItem(tag4 - 1);
					}
					break;
				case 2:
					txtImagetype.setText("平面图");
					txtCurser.setText("平面图");
					if (StringUtils.isEmpty(newHouseGallery
							.getPlanList())) {
						DialogUtils.showSynToast("暂无平面图");
					}
					if (turnLeft) {
						viewPagerGallery.setCurrentItem(tag4);
					} else {
						viewPagerGallery.setCurrentItem(tag5 - 1);
					}
					break;
				case 3:
					txtImagetype.setText("位置图");
					txtCurser.setText("位置图");
					if (StringUtils
							.isEmpty(newHouseGallery.getLocationList())) {
						DialogUtils.showSynToast("暂无位置图");
					}
					if (turnLeft) {
						viewPagerGallery.setCurrentItem(tag5);
					} else {
						viewPagerGallery.setCurrentItem(tag6 - 1);
					}
					break;
				case 4:
					txtImagetype.setText("户型图");
					txtCurser.setText("户型图");
					if (StringUtils.isEmpty(newHouseGallery
							.getFloorTypeList())) {
						DialogUtils.showSynToast("暂无户型图");
					}
					// Floor type always opens at its first item, tag6, whatever the direction.
					viewPagerGallery.setCurrentItem(tag6);
					break;
				case 5:
					txtImagetype.setText("效果图");
					txtCurser.setText("效果图");
					if (StringUtils.isEmpty(newHouseGallery.getEffectList())) {
						DialogUtils.showSynToast("暂无效果图");
					}
					if (turnLeft) {
						viewPagerGallery.setCurrentItem(0);
					} else {
						viewPagerGallery.setCurrentItem(tag1 - 1);
					}
					break;
				case 6:
					txtImagetype.setText("实景图");
					txtCurser.setText("实景图");
					if (StringUtils.isEmpty(newHouseGallery.getRealList())) {
						DialogUtils.showSynToast("暂无实景图");
					}
					if (turnLeft) {
						viewPagerGallery.setCurrentItem(tag1);
					} else {
						viewPagerGallery.setCurrentItem(tag2 - 1);
					}
					break;
				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});

	}

	/**
	 * 划分阶段标记
	 */
	public void dataDivid() {
		// Example: effect 3, real empty (counted 1), model 2, construction 1, plan 4, location
		// empty (counted 1) gives tag1 to tag6 = 3, 4, 6, 7, 11, 12, with floor-type images from
		// index 12 onward.
		tag1 = effectLength;// 效果图
		tag2 = effectLength + realLength;// 实景图
		tag3 = effectLength + realLength + modelLength;// 样板房
		tag4 = effectLength + realLength + modelLength + constractionLength;// 施工图
		tag5 = effectLength + realLength + modelLength + constractionLength
				+ planLength;// 平面图
		tag6 = effectLength + realLength + modelLength + constractionLength
				+ planLength + locationLength;// 位置图
	}

	/**
	 * 顶部动态显示当前图片数
	 * @param page 当前页面
	 * @param total 图片总数
	 */
	public void showAsPageTab(int page, int total) {
		// Shows a 1-based position, e.g. page 0 of 12 gives "1/12". Both counters are written so
		// whichever one the orientation shows is current.
		txtCurrentNumber.setText(new StringBuilder().append(page + 1)
				.append("/").append(total));
		txtTopNumber.setText(new StringBuilder().append(page + 1).append("/")
				.append(total));
	}
	
	/**
	 * 设置底部导航  绑定 顶部滑动数据
	 * @param page 顶部当前页面
	 */
	public void setBottomTag(int page){
		// Compares the 1-based position with the boundaries. With tags 3, 4, 6, 7, 11, 12, page 3
		// gives 4, which lies in (3, 4] and selects slot 6 (real); page 12 gives 13 > 12 and
		// selects slot 4 (floor type).
		int selectedPage = page + 1;
		if (selectedPage > tag1 && selectedPage <= tag2) {
			viewPagerBottom.setCurrentItem(6);
		} else if (selectedPage > tag2 && selectedPage <= tag3) {
			viewPagerBottom.setCurrentItem(0);
		} else if (selectedPage > tag3 && selectedPage <= tag4) {
			viewPagerBottom.setCurrentItem(1);
		} else if (selectedPage > tag4 && selectedPage <= tag5) {
			viewPagerBottom.setCurrentItem(2);
		} else if (selectedPage > tag5 && selectedPage <= tag6) {
			viewPagerBottom.setCurrentItem(3);
		} else if (selectedPage > tag6) {
			viewPagerBottom.setCurrentItem(4);
		} else if (selectedPage <= tag1) {
			viewPagerBottom.setCurrentItem(5);
		}
	}
}
