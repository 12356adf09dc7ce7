/*
 * Delivers chosen positions as a list of strings plus a separate string argument.
 */
package com.ixvebex.library.callback;

import java.util.List;

public interface MultiChoiceCallback {
    void onMultiChoice(final List<String> positions, final String positionStr);
}
