package com.ixvebex.app.kt.ui.communitydetial

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.p_2

 internal object StringToastObserver: Observer<String> {
    /**
     * The value is nullable, so a null or empty string never reaches p_2.q.
     */
    override fun onChanged(t: String?) {
        if (!TextUtils.isEmpty(t)) {
            p_2.q(t)
        }
    }

}
