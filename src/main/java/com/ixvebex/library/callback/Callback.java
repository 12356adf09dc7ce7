/*
 * Receives a loaded Drawable together with the Glide transition passed along with it.
 */
package com.ixvebex.library.callback;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public interface Callback {
    void onSuccess(Drawable resource, Transition<? super Drawable> glideAnimation);
}
