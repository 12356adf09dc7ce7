package com.ixvebex.app.kt.ui.communityimagepreview

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils

internal object StringToastObserver : Observer<String> {
    override fun onChanged(t: String?) {
        // The value is nullable, so a null or empty string never reaches ToastUtils.showShort.
        if (!TextUtils.isEmpty(t)) {
            ToastUtils.showShort(t)
        }
    }
}
