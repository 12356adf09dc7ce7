/*
 * Lists news items beneath a header row that holds an image pager with a circle indicator.
 * Position 0 is always the header view type, and positions 1..n map to list index position - 1, so
 * getCount is one more than the list size and getItem, getItemId and getNewsId share that offset.
 * Each time the header is bound with a non-empty imageList, the News entries are converted to
 * ImageInfo and a new NewsImageSwitchAdapter is attached. Taps on its pages open
 * NewsDetailActivity with the tapped news id.
 */
package com.ixvebex.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.NewsDetailActivity;
import com.ixvebex.app.bean.ImageInfo;
import com.ixvebex.app.bean.news.News;
import com.ixvebex.app.listener.OnNewsListener;
import com.ixvebex.app.util.AppUtils;
import com.ixvebex.app.util.StringUtils;
import com.ixvebex.app.util.ViewUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {

	private List<News> list;
	private List<News> imageList;

	public NewsListAdapter(List<News> list, List<News> imageList) {

		this.list = list;
		this.imageList = imageList;

	}

	@Override
	public int getItemViewType(int position) {
		// Two view types keep header and news rows from being recycled into each other, so the tag
		// casts in getView match.
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Callers must pass position >= 1, because position 0 is the header and has no list
		// element.
		return list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position - 1;
	}

	public int getNewsId(int position) {
		// Prefers getId and falls back to getNewsId when getId is 0, so id 0 with newsId 57 yields
		// 57, while id 12 yields 12.
		return list.get(position - 1).getId() == 0 ? list.get(position - 1).getNewsId() : list.get(position - 1).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolderTop holderTop = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			if (type == 0) {
				holderTop = new ViewHolderTop();
				convertView = ViewUtils.inflate(R.layout.news_header);
				holderTop.svpNewImag = (ViewPager) convertView.findViewById(R.id.vp_newsimage);
				holderTop.circlePageIndicator = (CirclePageIndicator) convertView.findViewById(R.id.idt_foot);
				convertView.setTag(holderTop);
			} else {
				holder = new ViewHolder();
				convertView = ViewUtils.inflate(R.layout.news_list_item);
				holder.newsTitle = (TextView) convertView.findViewById(R.id.txt_newstitle);
				holder.newsGuide = (TextView) convertView.findViewById(R.id.txt_newsguide);
				convertView.setTag(holder);
			}
		} else {
			if (type == 0) {
				holderTop = (ViewHolderTop) convertView.getTag();
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		}

		if (type == 0) {
			if (!StringUtils.isEmpty(imageList)) {

				// The pager height is one third of the screen height, so 1920 px gives 640 px.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						AppUtils.getScreenHeight() / 3);
				holderTop.svpNewImag.setLayoutParams(params);

				final NewsImageSwitchAdapter imgAdapter = new NewsImageSwitchAdapter(getImageInformation(imageList));
				holderTop.svpNewImag.setAdapter(imgAdapter);
				imgAdapter.setListener(new OnNewsListener() {

					@Override
					public void onNews(int newsId) {

						Intent mIntent = new Intent();
						Bundle b = new Bundle();
						// NewsDetailActivity receives the id under the key "newsId".
						b.putInt("newsId", newsId);
						mIntent.putExtras(b);
						mIntent.setClass(AppUtils.getActivity(), NewsDetailActivity.class);
						AppUtils.getActivity().startActivity(mIntent);
					}
				});

				// setViewPager needs the pager to already have an adapter, hence this order.
				holderTop.circlePageIndicator.setViewPager(holderTop.svpNewImag);

			}

		} else {

			News mNews = list.get(position - 1);
			holder.newsTitle.setText(mNews.getTitle());

			// An empty guide falls back to the full content text.
			if (StringUtils.isEmpty(mNews.getGuide())) {

				holder.newsGuide.setText(mNews.getContent());

			} else {
				holder.newsGuide.setText(mNews.getGuide());
			}

		}
		return convertView;
	}

	/**
	 * @方法名 getImageInformation
	 * @功能 将NewsImageSwitchAdapter的参数List转成List<ImageInfo>
	 * @param imageList
	 *            News资讯列表参数
	 * @返回 List<ImageInfo>
	 * 
	 */

	public List<ImageInfo> getImageInformation(List<News> imageList) {
		// Copies url, title and newsId from each News, keeping the input order.
		List<ImageInfo> listImage = new ArrayList<ImageInfo>();
		for (int i = 0; i < imageList.size(); i++) {

			ImageInfo imageInfo = new ImageInfo();
			imageInfo.setUrl(imageList.get(i).getUrl());
			imageInfo.setTitle(imageList.get(i).getTitle());
			imageInfo.setNewsId(imageList.get(i).getNewsId());
			listImage.add(imageInfo);
		}
		return listImage;

	}

	class ViewHolder {
		TextView newsTitle;
		TextView newsGuide;
	}

	class ViewHolderTop {
		ViewPager svpNewImag;
		CirclePageIndicator circlePageIndicator;
	}
}
