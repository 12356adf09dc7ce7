package com.ixvebex.app.bean.media;

/**
 * A label the user can pick in the custom-made dialog.
 */
public class CustomMadeLabel {
    /**
     * Null until setLabelName is called; callers showing it must allow for that.
     */
    private String labelName;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
