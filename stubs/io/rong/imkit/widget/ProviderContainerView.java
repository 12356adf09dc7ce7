// Stands in for RongCloud IMKit's io.rong.imkit.widget.ProviderContainerView (not served): a frame
// that holds the view a provider makes, reusing it while the provider stays the same.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.provider.IContainerItemProvider;

public class ProviderContainerView extends FrameLayout {

    private IContainerItemProvider<?> current;

    public ProviderContainerView(Context context) {
        super(context);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View inflate(IContainerItemProvider<?> provider) {
        if (provider == current && getChildCount() > 0) {
            return getChildAt(0);
        }
        removeAllViews();
        View view = provider.newView(getContext(), this);
        addView(view);
        current = provider;
        return view;
    }
}
