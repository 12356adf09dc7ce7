package com.ixvebex.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvebex.library.R;

/**
 * Base screen: the click handler layouts name (android:onClick="onViewClick"), where the back
 * buttons close the screen, and helpers that start another screen with a bundle of extras.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Finds and sets up the views of the screen's layout; subclasses call it once the layout is set.
     */
    protected void initLayoutViews() {
    }

    /**
     * 监听View点击
     */
    public void onViewClick(View view) {
        // Both back buttons close the screen.
        if (view.getId() == R.id.btn_back) {
            finish();
        } else if (view.getId() == R.id.btn_detail_back) {
            finish();
        }
    }

    /**
     * 启动Activity
     */
    public void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // With a null bundle the screen starts with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The result comes back to onActivityResult with requestCode.
     */
    public void startActivityForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 带finish的启动Activity
     */
    public void startActivityWithFinish(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
        // Finished after starting, so back does not return here.
        finish();
    }
}
