/*
 * Shows a swipeable gallery of one picture news item, with a title, a page counter and a caption
 * per picture. onCreate picks the site, binds the views and the pager listener, then loadData
 * fetches the item by site and news id. The success callback stores the detail and share data,
 * fills the text panel for the first picture and attaches the adapter. Taps on a picture slide the
 * toolbar and text panel in or out. Selecting a page past the last picture forces the toolbar in
 * and the panel out. Selecting a picture page refreshes the panel.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.news.image.NewsImageDetail;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.SlideInAnimation;
import com.easyandroidanimations.library.SlideOutAnimation;
import config.SiteConfig;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;
import app.dialog2.DialogManager;
import news.list.ImagePagerAdapter;
import app.location.ShareHelper;
import log.AppLogger;
import app.device.ToolbarUtils;

import uk.co.senab.photoview.HackyViewPager;

public class NewsDetailGalleryActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

	/**
	 * Extra key for the news id; it is read with getInt, so a missing extra yields 0.
	 */
	public static final String NEWS_ID = "news_id";
	private Toolbar toolbar;

	private LinearLayout textLayout;

	private TextView titleView;

	private TextView pageView;

	private TextView descriptionView;

	/**
	 * Extras of the launching intent; may be null.
	 */
	private Bundle arguments;

	/**
	 * Stays null until a load succeeds, so the share menu item does nothing before then.
	 */
	private Share share;

	private String site;

	/**
	 * Set only in onSuccess; the page listener in initViews reads it.
	 */
	private NewsImageDetail detail;

	private HackyViewPager photoPager;

	/**
	 * Last selected page index; starting at -1 means the first selection can never look like a
	 * return from the page past the last picture.
	 */
	private int currentPosition = -1;

	/**
	 * Shows a loading dialog, then requests the detail for the current site and news id; both
	 * callbacks dismiss the progress before doing anything else.
	 */
	private void loadData() {
		DialogManager.getInstance().showLoading(this);
		NetClient.request(
			RequestBuilder.create()
				.url("fcV5/news/picNewsDetail.do")
				.param("site", site)
				.param("newsId", arguments.getInt(NEWS_ID))
			, new ResponseCallback<NewsImageDetail>(this) {

				@Override
				public void onSuccess(Context context, NewsImageDetail detail) {
					DialogManager.getInstance().dismissProgress();
					share = detail.getShare();

					NewsDetailGalleryActivity.this.detail = detail;

					textLayout.setVisibility(View.VISIBLE);
					titleView.setText(NewsDetailGalleryActivity.this.detail.getTitle());
					// The counter starts at the first picture, e.g. 7 pictures gives "1/7"; later
					// pages are set by onPageSelected.
					pageView.setText("1" + "/" + NewsDetailGalleryActivity.this.detail.getPicList().size());
					descriptionView
							.setText(NewsDetailGalleryActivity.this.detail.getPicList().get(0).getDescription());

					// The adapter is attached only here, after detail is stored, so the pager has
					// no pages and the page listener cannot run while detail is null.
					ImagePagerAdapter adapter = new ImagePagerAdapter(context, detail);
					// tapping a picture toggles the toolbar and the text panel
					adapter.setPageListener(new ImagePagerAdapter.OnGalleryTapListener() {

						@Override
						public void onGalleryTap() {

							// Visibility changes only in onAnimationEnd, so this check sees the
							// state left by the last finished animation, and a tap during a slide
							// takes the same branch as the tap before it.
							if (toolbar.getVisibility() == View.VISIBLE) {
								new SlideOutAnimation(toolbar).setDirection(Animation.DIRECTION_UP).setListener(new AnimationListener() {

									@Override
									public void onAnimationEnd(Animation animation) {
										toolbar.setVisibility(View.INVISIBLE);
									}
								}).animate();
								new SlideOutAnimation(textLayout).setDirection(Animation.DIRECTION_DOWN).setListener(new AnimationListener() {

									@Override
									public void onAnimationEnd(Animation animation) {
										textLayout.setVisibility(View.INVISIBLE);
									}
								}).animate();
							} else {
								new SlideInAnimation(toolbar).setDirection(Animation.DIRECTION_UP).setListener(new AnimationListener() {

									@Override
									public void onAnimationEnd(Animation animation) {
										toolbar.setVisibility(View.VISIBLE);
									}
								}).animate();
								new SlideInAnimation(textLayout).setDirection(Animation.DIRECTION_DOWN).setListener(new AnimationListener() {

									@Override
									public void onAnimationEnd(Animation animation) {
										textLayout.setVisibility(View.VISIBLE);
									}
								}).animate();

							}
						}
					});
					photoPager.setAdapter(adapter);
				}

				@Override
				public void onFailure(Context context, String errMessage) {
					DialogManager.getInstance().dismissProgress();
					DialogManager.getInstance().showToast(context, errMessage);
				}
			});


	}

	/**
	 * Looks up views from the layout set in onCreate, so it must run after setContentView; the
	 * toolbar gets a translucent background so pictures show through it.
	 */
	protected void initViews() {
		toolbar = ToolbarUtils.initToolbarWithTitle(this, "", R.drawable.ic_back);
		toolbar.setBackgroundResource(R.color.translucent);
		photoPager = (HackyViewPager) findViewById(R.id.hvp_gallery);
		textLayout = (LinearLayout) findViewById(R.id.llay_text);

		titleView = (TextView) findViewById(R.id.txt_title);
		pageView = (TextView) findViewById(R.id.txt_page);
		descriptionView = (TextView) findViewById(R.id.txt_description);

		photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				AppLogger.print("positionOffset___" + positionOffset);
				AppLogger.print("positionOffsetPixels__" + positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {

				// Pictures fill positions 0 to size-1; e.g. with 5 pictures, position 4 shows
				// "5/5", while position 5 or more takes the else branch.
				if (position < detail.getPicList().size()) {
					// coming back from the page after the last picture
					if (currentPosition == detail.getPicList().size()) {
						new SlideInAnimation(textLayout).setDirection(Animation.DIRECTION_DOWN).setListener(new AnimationListener() {

							@Override
							public void onAnimationEnd(Animation animation) {
								textLayout.setVisibility(View.VISIBLE);
							}
						}).animate();
					}
					titleView.setText(detail.getTitle());
					pageView.setText((position + 1) + "/" + detail.getPicList().size());
					descriptionView.setText(detail.getPicList().get(position).getDescription());

				} else {
					// Past the last picture, the toolbar is slid in and the text panel slid out,
					// each only if it is not already in that state.
					if (toolbar.getVisibility() == View.INVISIBLE) {
						new SlideInAnimation(toolbar).setDirection(Animation.DIRECTION_UP).setListener(new AnimationListener() {

							@Override
							public void onAnimationEnd(Animation animation) {
								toolbar.setVisibility(View.VISIBLE);
							}
						}).animate();
					}
					if (textLayout.getVisibility() == View.VISIBLE) {
						new SlideOutAnimation(textLayout).setDirection(Animation.DIRECTION_DOWN).setListener(new AnimationListener() {

							@Override
							public void onAnimationEnd(Animation animation) {
								textLayout.setVisibility(View.INVISIBLE);
							}
						}).animate();
					}
				}
				// Kept for the next call, which uses it to detect a return from the page past the
				// last picture.
				currentPosition = position;
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail_gallery);

		arguments = getIntent().getExtras();
		// Site defaults to the configured value and is replaced only by a non-empty "site" extra.
		site = ServiceLocator.get(SiteConfig.class).getString(this, "site");
		if (arguments != null && !TextUtils.isEmpty(arguments.getString("site"))) {
			site = arguments.getString("site");
		}

		// initViews must come before loadData because the success callback writes to the views it
		// binds.
		initViews();
		loadData();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_news_image, menu);
		MenuItem item = menu.findItem(R.id.action_share);
		item.setOnMenuItemClickListener(this);
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		switch (item.getItemId()) {
			// Sharing needs the share data from a successful load; the click is reported as
			// handled either way.
			case R.id.action_share: {

				if (share != null) {
					ShareHelper.share(this, share, null);
				}
			}
		}
		return true;
	}

}
