package gallery

import android.content.Context
import app.condition.GalleryLauncher
import com.ixvebex.app.activity.FccsBaseActivity
import com.ixvebex.app.kt.model.GridImageInfo

/**
 * The pictures of a nine-grid; tapping one opens the gallery on the full-size pictures at that
 * position.
 */
class ImagePreviewAdapter(val context: Context, val imageInfo: List<GridImageInfo>) {

    fun onImageItemClick(index: Int) {
        // Only FccsBaseActivity contexts open the gallery; on other contexts the tap is ignored.
        val activity = context as? FccsBaseActivity ?: return
        val urls = ArrayList<String>()
        // A missing big URL becomes an empty string, so each list position still matches index.
        imageInfo.forEach { urls.add(it.bigImageUrl ?: "") }
        GalleryLauncher.openGallery(activity, "", 0, index, urls)
    }
}
