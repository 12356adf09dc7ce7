/*
 * Shows a list of news videos, each row a cover image with an HTML-formatted title. Rows are
 * recycled through a holder kept in the view's tag. The cover's height is fixed at 16:9 of the
 * screen width when a row is inflated.
 */
package news.list;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.news.News2;

import java.util.List;

import com.ixvebex.library.image.ImageLoader;
import app.device.DeviceUtils;

public class VideoListAdapter extends BaseAdapter {
    private Context context;
    private List<News2> newsList;

    public VideoListAdapter(Context context, List<News2> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // newsList must not be null, because its size is read directly.
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        if(convertView == null) {
            holder = new VideoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_video, parent, false);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.img_video);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            // The height is set once at inflation. For example, a 720-pixel-wide screen gives
            // 720*9/16 = 405.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth(context) * 9 / 16);
            holder.videoImage.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        News2 news = newsList.get(position);
        holder.titleView.setText(Html.fromHtml(news.getTitle()));
        // The cover is taken from getThispic and loaded with no placeholder drawable.
        ImageLoader.with(context).load(context, news.getThispic(), holder.videoImage);
        return convertView;
    }

    static class VideoViewHolder {
        private ImageView videoImage;
        private TextView titleView;
    }
}
