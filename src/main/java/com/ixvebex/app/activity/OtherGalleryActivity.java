/*
 * Shows the images of a listing identified by a saleId, leaseId or floorId extra in a swipeable
 * gallery with a "current/total" counter. initView picks the request parameter from the intent
 * extras and reads the site id from shared preferences. onCreate then passes those fields to
 * getAllData, which posts them and, on success, binds the returned image list to the pager. Any
 * failure, bad reply or non-1 ret ends through AppUtils.netErrorFinish.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.ImageGalleryAdapter;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.bean.OtherGallery;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.DialogUtils;
import util.JsonUtils;
import app.util.LogUtils;
import com.ixvebex.app.util.SharedPreferencesUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.HackyViewPager;

public class OtherGalleryActivity extends BaseActivity 
{
	private HackyViewPager viewPager;
	private OtherGallery otherGallery;// 数据源
	private TextView txtCurrent;// 显示当前图片是第几张

	/** 判断是哪种资源的数据（新房是issueId来规定源） */
	private String idType = null;
	/**
	 * Integer value parsed from the chosen extra; it stays 0 until initView runs.
	 */
	private int id = 0;// idType所对应的数据
	private String siteId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_gallery);

		// initView must run before getAllData, because it sets idType, id and siteId, which are
		// read on the next line.
		initView();
		getAllData(idType, id, siteId);
		DialogUtils.showProgressDialog();

	}

	/**
	 * 视图的初始化
	 */
	public void initView() 
	{
		Bundle bundle = getIntent().getExtras();
		siteId = SharedPreferencesUtils.getString("site_id");
		
		// saleId takes precedence over leaseId, and floorId is the fallback. Integer.parseInt
		// throws NumberFormatException if the chosen value is not an integer, including a missing
		// floorId.
		if(!StringUtils.isEmpty(bundle.getString("saleId")))
		{
			//saleId
			setPageId(45);
			idType = "saleId";
			id = Integer.parseInt(bundle.getString("saleId"));
		}else if(!StringUtils.isEmpty(bundle.getString("leaseId")))
		{
			//leaseId
			setPageId(46);
			idType = "leaseId";
			id = Integer.parseInt(bundle.getString("leaseId"));
		}else//其他的所有房源
		{
			setPageId(38);
			idType = "floorId";
			id = Integer.parseInt(bundle.getString("floorId"));
		}
		
		txtCurrent = (TextView) ViewUtils.getView(R.id.txt_current);
		viewPager = (HackyViewPager) ViewUtils.getView(R.id.vp_gllary);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {//当viewpage的page发生变化时调用
			
			@Override
			public void onPageSelected(int position) 
			{
				// otherGallery is assigned in the success callback before the adapter is set, so
				// it is non-null once any page exists.
				showAsPageTab(position, otherGallery.getImgList().size());// (当前第几个,总的个数)
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
			{

			}

			@Override
			public void onPageScrollStateChanged(int state) 
			{

			}
		});
	}

	/**
	 * 联网请求
	 * @param idtype 请求参数名
	 * @param id 请求参数值
	 * @param siteId 站点id
	 */
	public void getAllData(String idtype, int id, String siteId) {
		/** 添加请求参数 */
		Map<String, Object> params = new HashMap<String, Object>();
		// The parameter name follows idType; for example, a saleId extra of "5" sends saleId=5
		// together with siteId.
		params.put(idtype, id);
		params.put("siteId", siteId);
		AsyncHttpRequest.post("sr/gallery.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> resultInfo) 
					{// 加载成功
						BaseParser parser = JsonUtils.fromJson(resultInfo.result, BaseParser.class);
						if (parser != null) 
						{
							if (parser.getRet() == 1) 
							{
								LogUtils.d("LOG", parser.getData());
								otherGallery = JsonUtils.fromJson(parser.getData(),
										OtherGallery.class);
								viewPager.setAdapter(new ImageGalleryAdapter(
												otherGallery.getImgList()));
								showAsPageTab(0,// 先显示第一张（当前第几个个每次都是从0开始的,总的图片数）
										otherGallery.getImgList().size());
								DialogUtils.closeDialog();
							} else 
							{
								AppUtils.netErrorFinish();// 网络异常
							}
						} else 
						{
							AppUtils.netErrorFinish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) 
					{
						AppUtils.netErrorFinish();// 网络异常
					}
				});
	}

	/**
	 * 动态显示当前图片数
	 * @param page 当前页面
	 * @param total 图片总数
	 */
	public void showAsPageTab(int page, int total) 
	{
		// For example, page 0 with 8 images shows "1/8".
		txtCurrent.setText(new StringBuilder().append(page + 1).append("/")
				.append(total));
	}
}
