package com.ixvebex.app.bean.decorate;

import com.ixvebex.app.bean.Share;
import java.io.Serializable;

/**
 * Base of the decoration details that can be shared.
 */
public class DShare implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Java serialization of this object also writes share, so a non-null share must be
     * Serializable.
     */
    private Share share;

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }
}
