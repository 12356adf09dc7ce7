// Stands in for androidx.renderscript.Type (not served): the size of an Allocation.
package androidx.renderscript;

public class Type {

    final int width;
    final int height;

    Type(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
