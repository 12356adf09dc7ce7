/*
 * Loads remote images into ImageViews and uploads files, with network type and a saved image mode
 * preference deciding whether images are fetched. On Wi-Fi images always load; on a mobile network
 * they load only when the image_mode preference is off or the caller opts in; otherwise the fail
 * resource is shown. Each call builds a new BitmapUtils configured the same way. Uploads show the
 * shared progress dialog and report the outcome through OnUploadListener.
 */
package com.ixvebex.app.util;

import util.JsonUtils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.BaseParser;
import com.ixvebex.app.core.AsyncHttpRequest;
import com.ixvebex.app.listener.OnUploadListener;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 图片加载通用类
 */
public class ImageUtils {
	
	/**
	 * Each call builds a new BitmapUtils over the same cache directory, with memory and disk
	 * caching and 30-second connect and read timeouts.
	 */
	private static BitmapUtils getBitmapUtils() {
		BitmapUtils bu = new BitmapUtils(AppUtils.getActivity(), ConstantUtils.FCCS_IMG_PATH);
		bu.configMemoryCacheEnabled(true);// 支持内存缓存
		bu.configDiskCacheEnabled(true);// 支持磁盘缓存
		bu.configDefaultConnectTimeout(30000);// 连接超时时间
		bu.configDefaultReadTimeout(30000);
		// RGB_565 stores each pixel in 2 bytes instead of 4 and has no alpha channel.
		bu.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		
		return bu;
	}

	public static void load(int ing, int fail, ImageView iv, String url, boolean...isDefault) {
			
			// getNetworkType() can be called up to three times here, and each call made with no
			// network posts a toast through showSynToast.
			if (NetworkUtils.getNetworkType()!= null) {
	            if (NetworkUtils.getNetworkType().equals("WIFI")) {
	            	BitmapUtils bu = getBitmapUtils();
	            	bu.configDefaultLoadingImage(ing);
	    			bu.configDefaultLoadFailedImage(fail);
	    			bu.display(iv, url);
	    			
	            } else if(NetworkUtils.getNetworkType().equals("MOBILE")) {
	            	// On a mobile network, images load normally when image_mode reads false.
	            	if(!SharedPreferencesUtils.getBooleanFalse("image_mode")){
	            		BitmapUtils bu = getBitmapUtils();
	            		bu.configDefaultLoadingImage(ing);
	        			bu.configDefaultLoadFailedImage(fail);
	        			bu.display(iv, url);
	            	}else{
	            		// With image_mode on, passing any isDefault value, even false, forces
	            		// loading; only the number of arguments is checked.
	            		if(isDefault.length == 0){
	            			iv.setBackgroundResource(fail);
	            		}else{
	            			BitmapUtils bu = getBitmapUtils();
	            			bu.configDefaultLoadingImage(ing);
	            			bu.configDefaultLoadFailedImage(fail);
	            			bu.display(iv, url);
	            		}
	            	}
	            	
	            }else{
	            	// Network types other than WIFI and MOBILE, and no network at all, get the
	            	// fail image as the view's background rather than its image source.
	            	iv.setBackgroundResource(fail);
	            }
	        } else {
	        	iv.setBackgroundResource(fail);
	        }
	}
	
	/**
	 * The memory and disk caches are cleared through a fresh BitmapUtils over the same cache path.
	 */
	public static void clear() {
		BitmapUtils bu = getBitmapUtils();
		bu.clearMemoryCache();
		bu.clearDiskCache();
		bu.clearCache();
	}
	
	public static void upload(String url, final File file, final OnUploadListener listener) {
		
		// The progress spinner is tracked by DialogUtils, so closeDialog() in onSuccess removes
		// it.
		DialogUtils.showProgressDialog();
		
		AsyncHttpRequest.post(url, file, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				
				// A response that fails to parse leaves bd null and is reported like a network
				// error.
				BaseParser bd = JsonUtils.fromJson(response.result, BaseParser.class);
				
				DialogUtils.closeDialog();
				
				if(bd != null){
					// A ret of 1 is the only success case; any other value passes an empty string
					// and shows the server's message.
					if(bd.getRet() == 1){
						listener.onUpload("url");
					}else{
						listener.onUpload("");
						DialogUtils.showSynToast(bd.getMsg());
					}
				}else{
					listener.onUpload("");
					DialogUtils.showSynToast(ResourceUtils.getString(R.string.network_error));
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure passes an empty string to the listener and shows the network
				// error text.
				listener.onUpload("");
				DialogUtils.showSynToast(ResourceUtils.getString(R.string.network_error));
			}
			
		});

	}
	
	/**
	 * Uses the same network and image_mode rules as load(), but without the isDefault override, to
	 * enable or disable clicks on the image.
	 */
	public static void setImageViewClickable(ImageView mImageView){
		
		if (NetworkUtils.getNetworkType() != null) {
			if (NetworkUtils.getNetworkType().equals("WIFI")) {
				
				mImageView.setClickable(true);
				mImageView.setEnabled(true);
				
				
            } else if(NetworkUtils.getNetworkType().equals("MOBILE")) {
            	if(!SharedPreferencesUtils.getBooleanFalse("image_mode")){
            		
            		mImageView.setClickable(true);
    				mImageView.setEnabled(true);
    				
            	}else{
            		
            		mImageView.setClickable(false);
    				mImageView.setEnabled(false);
    				
            	}
            	
            }else{
            	
            	mImageView.setClickable(false);
				mImageView.setEnabled(false);
				
            }
        } else {
			
        	mImageView.setClickable(false);
			mImageView.setEnabled(false);
			
        }
		
	
	}

}
