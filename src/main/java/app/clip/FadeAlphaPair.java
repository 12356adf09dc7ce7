/*
 * Immutable value holding a start and an end alpha plus an ascending flag; forward sets the flag
 * true, reverse sets it false.
 */
package app.clip;

class FadeAlphaPair {

    final int start;
    final int end;
    final boolean ascending;

    private FadeAlphaPair(int start, int end, boolean ascending) {
        this.start = start;
        this.end = end;
        this.ascending = ascending;
    }

    static FadeAlphaPair forward(int start, int end) {
        return new FadeAlphaPair(start, end, true);
    }

    static FadeAlphaPair reverse(int start, int end) {
        return new FadeAlphaPair(start, end, false);
    }
}
