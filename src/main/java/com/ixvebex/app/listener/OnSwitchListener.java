/*
 * Slides an ImageButton between the left and right edges of a ToggleButton whenever the toggle's
 * checked state changes, then passes that state on to an OnSwitchChangeListener. The constructor
 * only stores the three collaborators. onCheckedChanged first rewrites the button's RelativeLayout
 * alignment rules, then attaches a short slide animation, and notifies the listener last.
 */
package com.ixvebex.app.listener;

import android.annotation.SuppressLint;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import app.device.DeviceUtils;

public class OnSwitchListener implements CompoundButton.OnCheckedChangeListener{
	private ToggleButton mToggleButton;
	private ImageButton mImageButton;
	private OnSwitchChangeListener mOnSwitchChangeListener;
	public OnSwitchListener(ToggleButton toggleButton,ImageButton imageButton,OnSwitchChangeListener onSwitchChangeListener) {		
		this.mToggleButton = toggleButton;
		this.mImageButton = imageButton;
		this.mOnSwitchChangeListener = onSwitchChangeListener;
	}
	 
	@SuppressLint("RtlHardcoded")
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageButton.getLayoutParams();
		if (isChecked) {						
			params.addRule(RelativeLayout.ALIGN_RIGHT, -1);
			params.addRule(RelativeLayout.ALIGN_LEFT, mToggleButton.getId());
			mImageButton.setLayoutParams(params);
			// The animation starts offset by a quarter of the toggle's width, passed through
			// dp2px, and slides back to 0 over 200 ms.
			TranslateAnimation animation = new TranslateAnimation(DeviceUtils.dp2px(mToggleButton.getContext(), mToggleButton.getWidth()/4),0,0,0);
			animation.setDuration(200); 
			mImageButton.setAnimation(animation);
		} else {			
			params.addRule(RelativeLayout.ALIGN_LEFT, -1);
			params.addRule(RelativeLayout.ALIGN_RIGHT, mToggleButton.getId());
			mImageButton.setLayoutParams(params);
			TranslateAnimation animation = new TranslateAnimation(DeviceUtils.dp2px(mToggleButton.getContext(), -mToggleButton.getWidth()/4),0,0,0);
			animation.setDuration(200); 
			mImageButton.setAnimation(animation);
		}
		
		// The listener must be non-null. It is called on every change, after the layout and
		// animation have been applied.
		mOnSwitchChangeListener.onSwitchChanged(isChecked);
	}

}
