/*
 * Connects CustomMadeActivity's annotated fields and its click handler to the views under a given
 * root. The constructor looks up the recycler, the progress bar and the five tab views by id,
 * casts them, and gives each tab a debouncing listener that calls onClickView with the tapped
 * view. unbind undoes this once, clearing the activity's fields and the tab listeners; a second
 * call throws.
 */
package com.ixvebex.app.fragment.media;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;

public class CustomMadeActivity_ViewBinding implements Unbinder {
  /**
   * A non-null target marks the bindings as live; unbind sets it to null first, so a repeat call
   * fails fast.
   */
  private CustomMadeActivity target;

  /**
   * These own references to the tab views are kept because unbind clears the activity's fields
   * before it detaches the listeners, and it still needs the views at that point.
   */
  private View viewBuyNew;

  private View viewBuySecond;

  private View viewRent;

  private View viewWatchNews;

  private View viewFindAnli;

  public CustomMadeActivity_ViewBinding(final CustomMadeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the field when the id is absent
    // from the layout or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.custom_made_recycler, "field 'mRecyclerView'", RecyclerView.class);
    // A tab view is looked up once and used twice, for the field and for the click listener, which
    // is why the message names both.
    view = Utils.findRequiredView(source, R.id.custom_made_buy_new, "field 'mBuyNew' and method 'onClickView'");
    target.mBuyNew = Utils.castView(view, R.id.custom_made_buy_new, "field 'mBuyNew'", TextView.class);
    viewBuyNew = view;
    // The anonymous listener captures the final target, and the debouncing base class drops rapid
    // repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_made_buy_second, "field 'mBuySecond' and method 'onClickView'");
    target.mBuySecond = Utils.castView(view, R.id.custom_made_buy_second, "field 'mBuySecond'", TextView.class);
    viewBuySecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_made_rent, "field 'mRent' and method 'onClickView'");
    target.mRent = Utils.castView(view, R.id.custom_made_rent, "field 'mRent'", TextView.class);
    viewRent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_made_watch_news, "field 'mWatchNews' and method 'onClickView'");
    target.mWatchNews = Utils.castView(view, R.id.custom_made_watch_news, "field 'mWatchNews'", TextView.class);
    viewWatchNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_made_find_anli, "field 'mFindAnli' and method 'onClickView'");
    target.mFindAnli = Utils.castView(view, R.id.custom_made_find_anli, "field 'mFindAnli'", TextView.class);
    viewFindAnli = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The progress bar is bound last and has no listener; clickMadeSure shows and hides it.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.custom_made_progress, "field 'mProgressBar'", CircleProgressBar.class);
  }

  @Override
  public void unbind() {
    CustomMadeActivity target = this.target;
    // Calling unbind a second time throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBuyNew = null;
    target.mBuySecond = null;
    target.mRent = null;
    target.mWatchNews = null;
    target.mFindAnli = null;
    target.mProgressBar = null;

    // Detaching each listener releases the anonymous classes' hold on the activity; the view
    // reference is then dropped too.
    viewBuyNew.setOnClickListener(null);
    viewBuyNew = null;
    viewBuySecond.setOnClickListener(null);
    viewBuySecond = null;
    viewRent.setOnClickListener(null);
    viewRent = null;
    viewWatchNews.setOnClickListener(null);
    viewWatchNews = null;
    viewFindAnli.setOnClickListener(null);
    viewFindAnli = null;
  }
}
