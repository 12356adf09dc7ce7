/*
 * Callback receiving the selected content URIs and a list of names.
 */
package app.ui.event;

import android.net.Uri;

import java.util.List;

public interface SelectionListener {
    void onSelected(List<Uri> uris, List<String> names);
}
