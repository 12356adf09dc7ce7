/*
 * Boolean LiveData observer that does nothing with any value it receives.
 */
package com.ixvebex.app.kt.ui.communitydetial

import androidx.lifecycle.Observer

internal object BooleanObserver : Observer<Boolean> {
    override fun onChanged(t: Boolean) {

    }
}
