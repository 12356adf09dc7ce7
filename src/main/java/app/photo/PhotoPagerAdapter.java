/*
 * Shows a swipeable list of image URLs, one zoomable page per URL, and lets the user save the
 * shown image to the device gallery. Each page's view is created on demand, loaded by Glide, added
 * to the container and returned as its own key object. That is why isViewFromObject compares by
 * identity and destroyItem removes that same view. A long press opens a confirm dialog; saving
 * asks for storage permission, reloads the URL as a bitmap, writes a JPEG under DCIM/Camera and
 * asks the media scanner to index it.
 */
package app.photo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.ixvebex.app.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.AndPermission;

import com.bumptech.glide.request.transition.Transition;

import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoPagerAdapter extends PagerAdapter {

	private Context context;
	private List<String> photoUrls;

	public PhotoPagerAdapter(Context context, List<String> photoUrls) {
		this.context = context;
		this.photoUrls = photoUrls;
	}

	@Override
	public int getCount() {
		// A null list is shown as zero pages.
		return photoUrls == null ? 0 : photoUrls.size();
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(context);

		// One drawable serves as both the loading placeholder and the failure image.
		final RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_img_fccs_default)
				.error(R.drawable.ic_img_fccs_default);
		// Kept final so the long-press and save callbacks below reload the same URL.
		final String url = photoUrls.get(position);
		Glide.with(context).load(url).apply(options).into(photoView);

		container.addView(photoView);

		photoView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage("是否保存到相册？")
						.setPositiveButton("保存", new DialogInterface.OnClickListener() {

							@Override
							@SensorsDataInstrumented
							public void onClick(DialogInterface dialog, int which) {
								AndPermission.with(context)
										.permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
										.callback(new PermissionListener() {

											@Override
											public void onSucceed(int requestCode, List<String> grantedPermissions) {
												// The image is fetched again as a Bitmap rather than
												// read from the page view, because ImageUtils.save
												// takes a Bitmap.
												Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {

													@Override
													public void onResourceReady(Bitmap resource,
													                            Transition<? super Bitmap> transition) {
														// Names are IMG_ plus a yyyyMMdd_HHmmss timestamp
														// plus .jpg. A fixed locale keeps the digits
														// independent of device settings, and two saves in
														// the same second get the same name.
														String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss",
																Locale.CHINA).format(new Date(System.currentTimeMillis())) + ".jpg";

														String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath()
																+ "/DCIM/Camera/" + fileName;
														// On a failed write the toast reports it and the
														// media scan is skipped.
														if (!ImageUtils
																.save(resource, imgPath, Bitmap.CompressFormat.JPEG)) {
															ToastUtils.showShort("保存失败");
															return;
														}
														ToastUtils.showShort("已保存至相册");

														// ask the media scanner to index the saved image
														Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
														intent.setData(Uri.fromFile(new File(imgPath)));
														context.sendBroadcast(intent);
													}

													// Nothing holds the bitmap after saving, so there is
													// nothing to release here.
													@Override
													public void onLoadCleared(Drawable placeholder) {

													}
												});
											}

											@Override
											public void onFailed(int requestCode, List<String> deniedPermissions) {
												ToastUtils.showShort("请允许存储权限");
											}
										}).start();
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					@SensorsDataInstrumented
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SensorsDataAutoTrackHelper.trackDialog(dialog, which);
					}
				}).create().show();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
