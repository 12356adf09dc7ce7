/*
 * Keeps per-site browse history in two local stores and captures or saves view screenshots.
 * recordBrowse and recordDetailBrowse follow the same path. They read the current site, query its
 * records of the given type, delete any with the same id, then save a fresh record stamped with
 * the current time. As a result each id is kept once per site and type with its latest visit time.
 * captureView and saveBitmapToGallery work independently; the bitmap from the first can be passed
 * to the second.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.store.BrowseDRecordStore;
import app.store.BrowseRecordStore;

import com.ixvebex.app.db.BrowseDRecord;
import com.ixvebex.app.db.BrowseRecord;
import com.ixvebex.app.db.dao.BrowseDRecordDao;
import com.ixvebex.app.db.dao.BrowseRecordDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import util.ServiceLocator;
import config.SiteConfig;

import org.greenrobot.greendao.query.WhereCondition;

public class ImageUtils {

    @SuppressLint("SimpleDateFormat")
    public static void recordBrowse(Context context, int type, String fccsId) {
        BrowseRecordStore recordStore = new BrowseRecordStore(context, "BrowseRecord");
        String site = ServiceLocator.get(SiteConfig.class).getString(context, "site");
        // The array holds the extra condition, so only records matching both the site and the
        // source are returned.
        List<BrowseRecord> records = recordStore.query(BrowseRecordDao.Properties.SiteId.eq(site), new WhereCondition[]{BrowseRecordDao.Properties.Source.eq(type)});
        for (int k = 0; k < records.size(); k++) {
            BrowseRecord bean = records.get(k);
            String id = bean.getFccsId();
            // A null or empty stored id never matches. Deleting matches before saving is what
            // keeps a single record per id.
            if (!TextUtils.isEmpty(id) && id.equals(fccsId)) {
                recordStore.delete(bean);
            }
        }
        BrowseRecord bean = new BrowseRecord();
        bean.setSiteId(site);
        bean.setSource(type);
        bean.setFccsId(fccsId);
        // The pattern uses the 24-hour "HH", so morning and evening times stay distinct.
        bean.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        recordStore.save(bean);
        recordStore.close();
    }

    @SuppressLint("SimpleDateFormat")
    public static void recordDetailBrowse(Context context, int type, int fccsId) {
        String siteId = ServiceLocator.get(SiteConfig.class).getString(context, "site");
        BrowseDRecordStore recordStore = new BrowseDRecordStore(context, "BrowseDRecord");
        List<BrowseDRecord> records = recordStore.query(BrowseDRecordDao.Properties.SiteId.eq(siteId), new WhereCondition[]{BrowseDRecordDao.Properties.Type.eq(type)});
        for (int k = 0; k < records.size(); k++) {
            BrowseDRecord BrowseDBean = records.get(k);
            String id = BrowseDBean.getFccsId();
            // The int id is compared as its decimal string because records hold ids as text, so 42
            // matches "42" but not "042".
            if (!TextUtils.isEmpty(id) && id.equals(String.valueOf(fccsId))) {
                recordStore.delete(BrowseDBean);
            }
        }
        BrowseDRecord bean = new BrowseDRecord();
        bean.setSiteId(siteId);
        bean.setType(type);
        bean.setFccsId(String.valueOf(fccsId));
        bean.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        recordStore.save(bean);
        recordStore.close();
    }


    public static Bitmap captureView(View view) {
        // The bitmap takes the view's current size. RGB_565 stores 2 bytes per pixel and no alpha,
        // so a 1080x1920 view needs about 4 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static String saveBitmapToGallery(Context context, Bitmap bitmap, boolean notify) {
        if (bitmap == null) {
            return null;
        }
        // Files go to DCIM/Camera on external storage and are named by the current time in
        // milliseconds.
        String path = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        String fileName = System.currentTimeMillis() + ".jpg";
        File target = new File(path, fileName);
        try {
            FileOutputStream outputStream = new FileOutputStream(target);
            // Quality 100 is the highest JPEG setting. The boolean returned by compress decides
            // the result after the stream is closed.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            Uri uri = Uri.fromFile(target);
            // The media scanner broadcast is sent even when compress returned false, so galleries
            // can index the file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
            if (saved) {
                if (notify) {
                    Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                }
                return target.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null covers three cases: no bitmap, a failed compress, or an I/O error.
        return null;
    }

}
