/*
 * Fills five TextViews with five consecutive labels taken from a fixed cycle of seven image
 * categories, starting at position num and wrapping around to the start. A num outside 0 to 6
 * matches no case and leaves all five views unchanged.
 */
package com.ixvebex.app.util;

import android.widget.TextView;

/**
 * 工具类
 * 
 */
public class BottomUtils {
	/**
	 * 底部位置不一样
	 * 
	 */
	public static void bottomSet(TextView txt1, TextView txt2, TextView txt3, TextView txt4, TextView txt5, int num) {
		// Each case is the previous one shifted left by one label. For example, case 3 starts at
		// the fourth label, 施工图, and wraps round to the first label, 效果图, for txt5.
		switch (num) {
		case 0:
			txt1.setText("效果图");
			txt2.setText("实景图");
			txt3.setText("样板房");
			txt4.setText("施工图");
			txt5.setText("平面图");
			break;
		case 1:
			txt1.setText("实景图");
			txt2.setText("样板房");
			txt3.setText("施工图");
			txt4.setText("平面图");
			txt5.setText("位置图");
			break;
		case 2:
			txt1.setText("样板房");
			txt2.setText("施工图");
			txt3.setText("平面图");
			txt4.setText("位置图");
			txt5.setText("户型图");
			break;
		case 3:
			txt1.setText("施工图");
			txt2.setText("平面图");
			txt3.setText("位置图");
			txt4.setText("户型图");
			txt5.setText("效果图");
			break;
		case 4:
			txt1.setText("平面图");
			txt2.setText("位置图");
			txt3.setText("户型图");
			txt4.setText("效果图");
			txt5.setText("实景图");
			break;
		case 5:
			txt1.setText("位置图");
			txt2.setText("户型图");
			txt3.setText("效果图");
			txt4.setText("实景图");
			txt5.setText("样板房");
			break;
		case 6:
			txt1.setText("户型图");
			txt2.setText("效果图");
			txt3.setText("实景图");
			txt4.setText("样板房");
			txt5.setText("施工图");
			break;
		}
	}
}
