/*
 * Shows a static about page. It inflates the layout and tags the screen with page id 36, so
 * BaseActivity reports the stay time when the screen stops. It sets the header text, then loads a
 * bundled asset HTML file into a transparent WebView with JavaScript and zoom enabled and UTF-8 as
 * the default text encoding.
 */
package com.ixvebex.app.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.util.ViewUtils;

@SuppressLint("SetJavaScriptEnabled")
public class AboutFccsActivity extends BaseActivity{
	@Override    
	protected void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        setContentView(R.layout.about_fccs);
	        setPageId(36);
	        WebView webAbout = (WebView)findViewById(R.id.wv_about);
	        ((TextView)ViewUtils.getView(R.id.txt_title)).setText("关于我们");
	        webAbout.setBackgroundColor(Color.TRANSPARENT); 
	        WebSettings webSettings = webAbout.getSettings();
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setSupportZoom(true);
	        webSettings.setDefaultTextEncodingName("UTF-8");
	        webAbout.requestFocus();
	        webAbout.loadUrl("file:///android_asset/about.html");
	}
}
