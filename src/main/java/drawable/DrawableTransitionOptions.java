/*
 * Glide transition options for drawables. The three setters chain down to one: the defaults build
 * a cross-fade factory from a fresh builder, a builder is built into a factory, and a factory is
 * set as the transition.
 */
package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public final class DrawableTransitionOptions extends TransitionOptions<DrawableTransitionOptions, Drawable> {

    public DrawableTransitionOptions withDefaults() {
        return withOptionsBuilder(new DrawableCrossFadeFactory.Builder());
    }

    public DrawableTransitionOptions withOptionsBuilder(
            DrawableCrossFadeFactory.Builder requestOptionsBuilder) {
        return withOptions(requestOptionsBuilder.build());
    }

    public DrawableTransitionOptions withOptions(
            DrawableCrossFadeFactory requestOptions) {
        return transition(requestOptions);
    }

}
