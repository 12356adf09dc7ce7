/*
 * Share callback whose onSuccess handler takes no action at all.
 */
package com.ixvebex.app.kt.ui.communitydetial

import app.location.ShareHelper

internal class CommunityDetailShareCallback : ShareHelper.ShareCallback {
    override fun onSuccess() {

    }
}
