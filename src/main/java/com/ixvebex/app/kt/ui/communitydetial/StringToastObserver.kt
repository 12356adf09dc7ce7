package com.ixvebex.app.kt.ui.communitydetial

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils

 internal object StringToastObserver: Observer<String> {
    /**
     * The value is nullable, so a null or empty string never reaches ToastUtils.showShort.
     */
    override fun onChanged(t: String?) {
        if (!TextUtils.isEmpty(t)) {
            ToastUtils.showShort(t)
        }
    }

}
