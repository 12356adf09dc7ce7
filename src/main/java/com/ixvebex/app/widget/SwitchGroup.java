package com.ixvebex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The row of switch buttons (new / resale / rent) above a list or a map: one is checked at a
 * time, and the listener hears which.
 */
public class SwitchGroup extends RadioGroup {

    public interface SwitchCheckedListener {
        void onCheckedChanged(SwitchGroup group, int checkedId);
    }

    /**
     * Only the constructor used from code forces a horizontal row. The XML constructor keeps
     * whatever orientation the attributes give.
     */
    public SwitchGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SwitchGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps the listener so it receives this SwitchGroup instead of a plain RadioGroup. RadioGroup
     * keeps only one listener, so each call replaces the one set before.
     */
    public void setOnCheckedChangeListener(final SwitchCheckedListener listener) {
        setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                listener.onCheckedChanged(SwitchGroup.this, checkedId);
            }
        });
    }
}
