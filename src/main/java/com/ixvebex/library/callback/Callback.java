package com.ixvebex.library.callback;

import com.bumptech.glide.load.resource.a.b;
import com.bumptech.glide.request.animation.GlideAnimation;

public interface Callback {
    /**
     * Receives the loaded resource and its animation after a load succeeds.
     */
    void onSuccess(b resource, GlideAnimation glideAnimation);
}
