/*
 * Opens GalleryActivity with arguments in a Bundle. Both methods pass a title and a mode. One also
 * passes a list of image URLs and a start position; the other passes a floor id.
 */
package app.condition;

import android.os.Bundle;

import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.activity.GalleryActivity;

import java.util.ArrayList;
import java.util.List;

public class GalleryLauncher {

    public static void openGallery(FccsBaseActivity activity, String title, int mode, int defaultPos, List<String> urls) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("mode", mode);
        bundle.putInt("position", defaultPos);
        // urls must really be an ArrayList, because the cast throws ClassCastException for any
        // other List. A null list passes the cast.
        bundle.putStringArrayList("urls", (ArrayList<String>) urls);
        activity.startActivity(activity, GalleryActivity.class, bundle);
    }

    public static void openFloorGallery(FccsBaseActivity activity, String title, int mode, String floorId, int defaultPos) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("mode", mode);
        bundle.putString("floorId", floorId);
        // Here defaultPos is stored under the "issueId" key, not under "position".
        bundle.putInt("issueId", defaultPos);
        activity.startActivity(activity, GalleryActivity.class, bundle);
    }
}
