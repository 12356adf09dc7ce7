package app.listener;

/**
 * Implementations get only the index and look the banner item up themselves.
 */
public interface OnBannerClickListener {
    /**
     * Reports the position of the banner page that was tapped.
     */
    void onBannerClick(int position);
}
