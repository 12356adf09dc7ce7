package emotion;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import app.emoji.EmojiGridAdapter;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * This singleton holds the EditText that emoji grid clicks write into.
 */
public class EmojiInserter {

    private static EmojiInserter instance;
    private EditText editText;

    /**
     * The instance is created lazily and only once, with the lock taken only while it is null.
     */
    public static EmojiInserter getInstance() {
        if (null == instance) {
            synchronized (EmojiInserter.class) {
                if (null == instance) {
                    instance = new EmojiInserter();
                }
            }
        }
        return instance;
    }

    /**
     * This must be called before any grid click. The listener reads the current editText at click
     * time, not when the listener is created.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * 通过类型创建相应的点击监听器
     */
    public AdapterView.OnItemClickListener createItemClickListener(final Context mContext, final int type) {

        return new AdapterView.OnItemClickListener() {
            /**
             * Callback method to be invoked when an item in this AdapterView has
             * been clicked.
             * 回调方法。当AdapterView中的选项被点击时调用。
             *
             * Implementers can call getItemAtPosition(position) if they need to
             * access the data associated with the selected item.
             * 如果实施者需要访问选定的项的相关数据，可以调用getItemAtPosition(position)来访问
             * @param parent The AdapterView where the click happened.点击的AdapterView
             * @param view The view within the AdapterView that was clicked (this
             * will be a view provided by the adapter)
             *             AdapterView中被点击的视图
             * @param position The position of the view in the adapter.
             *                 在适配器中视图的位置
             * @param id The row id of the item that was clicked.
             *           被点击的item ID
             */
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Adapter adapter = parent.getAdapter();
                // Clicks from other adapters insert nothing but are still tracked below.
                if (adapter instanceof EmojiGridAdapter) {
                    // The code is inserted at the selection start, and a selected range is not
                    // replaced. The whole text is then re-spanned and the cursor moved past the
                    // code. For example, with cursor 1 and a 5-character code, the cursor ends at
                    // 6.
                    String code = ((EmojiGridAdapter) adapter).getItem(position);

                    // 打开emoji表情的时候，光标所在位置
                    int index = editText.getSelectionStart();
                    // 获取Editext中的内容就是说要显示的内容
                    StringBuilder textBuilder = new StringBuilder(editText.getText().toString());
                    // 插入string到StringBuilder中
                    textBuilder.insert(index, code);
                    // 把表情编码替换成表情图片
                    SpannableString spanTxt = EmojiSpanUtil.replaceEmoji(type, mContext, editText,
                            textBuilder.toString());
                    //把编辑文本设置成修改过的文本
                    editText.setText(spanTxt);
                    //设置光标位置为原位置+编码长度
                    editText.setSelection(index + code.length());
                }

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);

            }

        };
    }
}
