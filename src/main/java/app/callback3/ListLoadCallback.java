/*
 * Callback interface receiving a raw list of items and an int total count.
 */
package app.callback3;

import java.util.List;

public interface ListLoadCallback {
    void onLoaded(List items, int totalCount);
}
