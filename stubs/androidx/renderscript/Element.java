// Stands in for androidx.renderscript.Element (not served): the RGBA 8-bit pixel element the blur uses.
package androidx.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
