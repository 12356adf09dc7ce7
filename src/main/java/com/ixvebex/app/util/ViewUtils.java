/*
 * Static helpers that act on views of the activity returned by AppUtils.getActivity(): lookup,
 * inflation, visibility changes, coloured or resized text spans, heights scaled to screen width by
 * aspect ratio, and opening the app's store page.
 */
package com.ixvebex.app.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {
	@SuppressWarnings("unchecked")
	public static <View> View getView(int viewId){
		View v = (View) AppUtils.getActivity().findViewById(viewId);
		return v;
	}
	
	public static View inflate(int viewId){
		return View.inflate(AppUtils.getActivity(), viewId, null);
	}
    public static void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }
    public static void gone(int id) {
       View view = getView(id);
       gone(view);
    }
    public static void inVisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }
	/**
	 * @Description 某些字修改颜色
	 */
	public static void setColorSpan(TextView txt,int start,int end,int resId,String... texts) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		for (String text : texts) {
			ssb.append(text);
		}
		// start and end index into the concatenated text; e.g. texts "Total: " and "42" with start
		// 7 and end 9 colour only "42".
		ssb.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(resId)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		txt.setText(ssb);
	}
	public static void setSizeSpan(TextView txt,int start,int end,int size,String... texts) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		for (String text : texts) {
			ssb.append(text);
		}
		// The true flag makes size a dip value rather than pixels.
		ssb.setSpan(new AbsoluteSizeSpan(size,true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		txt.setText(ssb);
	}
	public static int setViewHeight(Bitmap bmp){
		// Multiplying before dividing keeps integer precision: a 500x1000 bitmap on a 1080-wide
		// screen gives 1080*1000/500 = 2160; a zero width throws ArithmeticException.
		return AppUtils.getScreenWidth()*bmp.getHeight()/bmp.getWidth();
	}
	/**
	 * @Description 长图展示比例
	 * @param height
	 * @param width
	 * @return
	 */
	public static int setViewHeight(int height,int width){
		return AppUtils.getScreenWidth()*height/width;
	}

    /**
     * @description 跳转到应用市场
     */
    public static void goToMarket() {
        Uri uri = Uri.parse("market://details?id=" + AppUtils.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            AppUtils.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DialogUtils.showSynToast("未找到应用市场！");
        }
    }
}
