package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

import request.RequestOptions;

public final class DrawableTransitionOptions extends TransitionOptions<DrawableTransitionOptions, Drawable> {

    /**
     * Defaults come from a fresh builder; all three methods end in the same transition call.
     */
    public DrawableTransitionOptions withDefaults() {
        return withOptionsBuilder(new RequestOptions.RequestOptionsBuilder());
    }

    public DrawableTransitionOptions withOptionsBuilder(
            RequestOptions.RequestOptionsBuilder requestOptionsBuilder) {
        return withOptions(requestOptionsBuilder.build());
    }

    public DrawableTransitionOptions withOptions(
            RequestOptions requestOptions) {
        return transition(requestOptions);
    }

}
