// Stands in for androidx.renderscript.RenderScript (RenderScript support library, not served):
// the context object app.condition.BlurTransformation creates and destroys around its blur.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * Empty here; RenderScript releases its context.
     */
    public void destroy() {
    }
}
