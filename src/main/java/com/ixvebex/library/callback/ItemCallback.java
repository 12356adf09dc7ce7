/*
 * Reports one chosen index, passed as which, to the implementer.
 */
package com.ixvebex.library.callback;

public interface ItemCallback {
     void onItemChoice(final int which);
}
