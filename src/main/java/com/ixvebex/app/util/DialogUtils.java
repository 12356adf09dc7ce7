/*
 * Builds and shows the app's popups, dialogs and toasts, all attached to the activity returned by
 * AppUtils.getActivity(). Four static fields hold the current popup window, the current tracked
 * dialog, the current custom alert and the time of the last toast, so only one of each is tracked
 * at a time. Most dialog methods call closeDialog() first, which dismisses the tracked dialog,
 * meaning a new dialog such as the progress spinner replaces the previous one. Picks and input are
 * returned through listener callbacks or, for the multi-choice dialog, by writing into the
 * caller's array.
 */
package com.ixvebex.app.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.SingleDialogAdapter;
import com.ixvebex.app.listener.OnDialogListener;
import com.ixvebex.app.listener.OnPopupListener;
import com.ixvebex.app.listener.OnSurfaceListener;

/**
 * 对话框工具类
 */
public class DialogUtils {

	/**
	 * Only showSurfaceDailog and showProgressDialog store their dialog here, so closeDialog() can
	 * dismiss only those two; dialogs built from AlertDialog.Builder in other methods are not
	 * tracked.
	 */
	private static Dialog dialog = null;

	/**
	 * Time in milliseconds of the most recent showSynToast request, shown or not, used to throttle
	 * toasts.
	 */
	private static long lastTime = 0;
	
	/**
	 * Shared by both popup methods, so showing one popup overwrites the reference to the other and
	 * dismissPopupWindow() then acts on the newest one.
	 */
	private static PopupWindow mPopupWindow;
	
	/**
	 * Holds the custom alert from showAlertDiaLog so that dismissAlertDiaLog() and the dialog's
	 * own buttons can close it.
	 */
	private static AlertDialog dlg;
	
	/**
	 * 选择房屋类型
	 */
	public static void showHouseTypeDialog(View view, final OnSurfaceListener listener) {
		
		// Inflates the house type layout; the three labels and their container are looked up from
		// this view.
		View popupView = ViewUtils.inflate(R.layout.popup_house_type);
		
		final LinearLayout llayHouseType = (LinearLayout) popupView.findViewById(R.id.llay_house_type);
		
		final TextView txtTypeNewHouse = (TextView) popupView.findViewById(R.id.txt_type_newhouse);
		
		final TextView txtTypeSecondHouse = (TextView) popupView.findViewById(R.id.txt_type_secondhouse);
		
		final TextView txtTypeRentHouse = (TextView) popupView.findViewById(R.id.txt_type_renthouse);
		
		txtTypeNewHouse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each label closes the popup first and then passes its own displayed text to the
				// listener, so the callback value is whatever text the layout shows.
				dismissPopupWindow();
				listener.onSurface(txtTypeNewHouse.getText().toString());
			}
		});
		
		txtTypeSecondHouse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopupWindow();
				listener.onSurface(txtTypeSecondHouse.getText().toString());
			}
		});
		
		txtTypeRentHouse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopupWindow();
				listener.onSurface(txtTypeRentHouse.getText().toString());
			}
		});
		
		// Touches that no label consumes reach the container, which closes the popup and consumes
		// the touch, so a tap anywhere off the labels dismisses it.
		llayHouseType.setOnTouchListener(new OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissPopupWindow();
				return true;
			}
		});
		
		// The popup fills the whole parent and is focusable (last argument true), so it takes
		// input until it is dismissed.
		mPopupWindow = new PopupWindow(llayHouseType, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(view);
	        
	}
	
	/**
	 * 筛选弹出PopupWindow
	 */
	public static void showFiltrateDialog(View view, final OnPopupListener listener) {
		
        View popupView = ViewUtils.inflate(R.layout.popup);
        LinearLayout llayPopup = (LinearLayout) popupView.findViewById(R.id.llay_popup);
        
        int[] location = new int[2];  
        view.getLocationOnScreen(location);
        TextView txtCursorLeft = (TextView) popupView.findViewById(R.id.txt_cursor_left);
        TextView txtCursor = (TextView) popupView.findViewById(R.id.txt_cursor);
        // The spacer's width places the cursor under the tapped view; the cursor has just been
        // inflated and not laid out, so its getWidth() is 0 here. Example: a view at x = 270 on a
        // 1080-pixel-wide screen gives 270 + 135 - 0 = 405 pixels.
        int offset = location[0] + AppUtils.getScreenWidth() / 8 - txtCursor.getWidth();
        txtCursorLeft.setLayoutParams(new LinearLayout.LayoutParams(offset, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        ListView lvName = (ListView) popupView.findViewById(R.id.lv_name);
        ListView lvFiltrate = (ListView) popupView.findViewById(R.id.lv_filtrate);
        
        llayPopup.setOnTouchListener(new OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissPopupWindow();
				return true;
			}
		});
        
        // The caller fills both list views before the popup is created and shown.
        listener.getFiltrateData(lvName, lvFiltrate);
        
        mPopupWindow = new PopupWindow(llayPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background drawable, even an empty one, lets a PopupWindow react to outside
        // touches and the back key on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(AppUtils.getActivity().getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(view);
	}
	
	public static void dismissPopupWindow(){
		// Safe to call when no popup was ever shown or the current one is already closed.
		if(mPopupWindow != null && mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}
	}
	
	/**
	 * 顶部弹出搜索框dialog
	 */
	public static void showSurfaceDailog(final OnSurfaceListener listener, String hint) {
		
		// Stored in the shared field so the search button's closeDialog() call can dismiss it.
		dialog = new Dialog(AppUtils.getActivity());
		
		View convertView = ViewUtils.inflate(R.layout.suspend_search);
		
		final EditText edtSearch = (EditText) convertView.findViewById(R.id.edt_search);
		
		TextView txtSearch = (TextView) convertView.findViewById(R.id.txt_search);
		
		if(!StringUtils.isEmpty(hint)){
			edtSearch.setHint(hint);
		}
		
		final Window mWindow = dialog.getWindow();
		// Asks for the soft keyboard as soon as the dialog's window gets focus.
		mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling by back key or outside touch switches the window to hide the
				// keyboard.
				mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		});
		
		txtSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSurface(edtSearch.getText().toString());
				// The listener gets the text before the dialog closes; an empty field is passed on
				// as an empty string.
				closeDialog();
			}
		});
		
		// Width is the full screen width and height fills the parent.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(AppUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
		
        mWindow.setGravity(Gravity.TOP);
        // requestFeature must come before setContentView, otherwise the platform throws when
        // content already exists.
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        mWindow.setBackgroundDrawable(new BitmapDrawable(AppUtils.getActivity().getResources(), (Bitmap) null));
        dialog.setContentView(convertView, params);
        dialog.show();
        
	}
	
	/**
	 * 弹出Toast
	 */
	public static void showSynToast(final String text) {
		// Any tracked dialog, such as the progress spinner, is closed before the message is
		// posted.
		closeDialog();
		AppUtils.updateUI(new Runnable() {

			@Override
			public void run() {
				long now = System.currentTimeMillis();
				// A request less than 1500 ms after the previous one is dropped but still moves
				// lastTime forward, so a steady stream of requests every second shows only the
				// first toast. Example: requests at 0, 1000 and 2000 ms show only the one at 0.
				if (now - lastTime < 1500) {
					lastTime = now;
				} else {
					lastTime = now;
					Toast.makeText(AppUtils.getActivity(), text, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 弹出确认信息框
	 */
	public static void showDialog(String msg) {
		// The message can't be cancelled; its only button finishes the current activity and then
		// ends the whole process with System.exit(0).
		closeDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getActivity());
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AppUtils.getActivity().finish();
				System.exit(0);
			}
		});
		builder.create().show();
	}
	
	/**
	 * 退出确认框
	 */
	public static void showExitDialog(String msg, boolean isShow) {
		closeDialog();
		AlertDialog.Builder adb = new AlertDialog.Builder(AppUtils.getActivity());
		adb.setTitle("提示");
		adb.setMessage(msg);
		// isShow decides both whether back and outside taps cancel the dialog and whether a Cancel
		// button is added.
		adb.setCancelable(isShow);
		adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AppUtils.getActivity().finishAllActivity();
				System.exit(0);
			}
		});
		if (isShow) {
			adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		adb.create().show();
	}
	
	/**
	 * 弹出进度条
	 */
	public static void showProgressDialog() {
		closeDialog();
		// Kept in the shared field so the next dialog method or closeDialog() can remove the
		// spinner.
		dialog = new Dialog(AppUtils.getActivity(), R.style.ProgressHUD);
		View convertView = ViewUtils.inflate(R.layout.dialog_progress);
		ImageView mImageView = (ImageView) convertView.findViewById(R.id.img_wait);
		// The img_wait background in dialog_progress must be an AnimationDrawable, or this cast
		// throws ClassCastException.
		AnimationDrawable progress = (AnimationDrawable) mImageView.getBackground();
		TextView mTextView = (TextView) convertView.findViewById(R.id.txt_wait);
		mTextView.setVisibility(View.GONE);
		progress.start();

		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.setCancelable(false);
		// Returning false leaves every key to default handling; with setCancelable(false) above,
		// back still does not close the spinner.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		dialog.show();
		// Content is set after show(), on the window that show() has already created.
		dialog.setContentView(convertView);
	}
	
	/**
	 * 弹出单选框
	 */
	public static void showSingleDialog(String title, String[] arys, int checkitem, final OnDialogListener listener) {
		closeDialog();
		// The dialog is shown before its window content is replaced, so the custom layout replaces
		// the default alert layout; it is not stored in a field, so closeDialog() does not close
		// it.
		final AlertDialog alertDialog = new AlertDialog.Builder(AppUtils.getActivity()).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		
		// Integer math sizes the dialog to 4/5 of screen width and 3/4 of height, for example 864
		// by 1440 on a 1080 by 1920 screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.getScreenWidth() * 4/5, AppUtils.getScreenHeight() * 3/4);
		window.setContentView(ViewUtils.inflate(R.layout.dialog_single), params);
		
		TextView txtTitle = (TextView) window.findViewById(R.id.txt_title);
		ListView lvSingle = (ListView) window.findViewById(R.id.lvSingle);
		txtTitle.setText(title);
		
		SingleDialogAdapter singleDialogAdapter = new SingleDialogAdapter(arys, checkitem);
		lvSingle.setAdapter(singleDialogAdapter);
		lvSingle.setSelection(checkitem);
		lvSingle.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener gets the tapped row's index, not its text, and the dialog closes
				// right after.
				view.setBackgroundColor(ResourceUtils.getColor(R.color.white));
				listener.onDialog(position);
				alertDialog.dismiss();
			}
		});
		
	}
	
	/**
	 * 弹出提示框
	 */
	public static void showAlertDiaLog(String title, String message, OnClickListener listener){
		
		// Unlike most methods here, this one does not call closeDialog(), so a tracked progress or
		// search dialog stays open underneath.
		dlg = new AlertDialog.Builder(AppUtils.getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		
		LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(AppUtils.getScreenWidth() * 4/5, ViewGroup.LayoutParams.MATCH_PARENT);
		window.setContentView(ViewUtils.inflate(R.layout.alert_dialog), params);
		
		Button btnPositon = (Button) window.findViewById(R.id.btn_positive);
		Button btnNagtive = (Button) window.findViewById(R.id.btn_nagtive);
		
		TextView txtTitle = (TextView) window.findViewById(R.id.txt_title);
		TextView txtContext = (TextView) window.findViewById(R.id.txt_message);
		
		txtTitle.setText(title);
		txtContext.setText(message);
		
		btnNagtive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		
		txtTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		
		// The caller's listener only receives the click and does not close the dialog; the caller
		// closes it with dismissAlertDiaLog().
		btnPositon.setOnClickListener(listener);
	}
	
	public static void dismissAlertDiaLog(){
		if(dlg != null && dlg.isShowing()){
			dlg.dismiss();
		}
	}
	
	
	/**
	 * 多选择菜单对话框
	 */
	public static void showMultiDialog(String title, final CharSequence[] items, final boolean[] checkedItems) {
		closeDialog();
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(AppUtils.getActivity());
		alertDialog.setTitle(title);
		alertDialog.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				// Each toggle is written into the caller's array at once, so after the dialog
				// closes the caller reads the choices straight from checkedItems.
				checkedItems[which] = isChecked;
			}
		});
		alertDialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.create().show();
	}

	/***
	 * 选择菜单对话框
	 */
	public static void showChoseDialog(CharSequence[] items) {
		closeDialog();
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(AppUtils.getActivity());
		// Tapping any item only closes the dialog; the choice is not passed anywhere.
		alertDialog.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.create().show();
	}

	/**
	 * 关闭Dialog
	 */
	public static void closeDialog() {
		// Any exception from dismiss() is printed and the field is still cleared, so later calls
		// see no tracked dialog.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog = null;
		}
	}

}
