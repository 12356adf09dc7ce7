package anim;

import android.view.View;

/**
 * The finished fade: the view it ran on.
 */
public class AnimationEvent {

    private final View view;

    /**
     * Package-private, so only the fade builders in this package create events.
     */
    AnimationEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
