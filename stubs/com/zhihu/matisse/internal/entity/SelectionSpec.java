// Stands in for Matisse (com.zhihu.matisse.internal.entity.SelectionSpec, not served): the choices
// of the last Matisse.choose(...) chain, read by MatisseActivity.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionSpec {

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypeSet = MimeType.ofImage();
    public boolean showSingleMediaType;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public boolean countable;
    public boolean showPreview = true;
    public boolean originalable;
    public boolean crop;
    public int maxSelectable = 1;
    public ImageEngine imageEngine;
    public int orientation = -1;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    /** Starts a new chain from the defaults. */
    public static SelectionSpec getCleanInstance() {
        INSTANCE.mimeTypeSet = MimeType.ofImage();
        INSTANCE.showSingleMediaType = false;
        INSTANCE.capture = false;
        INSTANCE.captureStrategy = null;
        INSTANCE.countable = false;
        INSTANCE.showPreview = true;
        INSTANCE.originalable = false;
        INSTANCE.crop = false;
        INSTANCE.maxSelectable = 1;
        INSTANCE.imageEngine = null;
        INSTANCE.orientation = -1;
        return INSTANCE;
    }
}
