package app.banner;

import com.ms.banner.holder.HolderCreator;

import banner.IndexTopBannerCreator;

/**
 * Gives the media home page's top banner its page maker.
 */
public class TopBannerCreator implements HolderCreator<IndexTopBannerCreator> {

    @Override
    public IndexTopBannerCreator createViewHolder() {
        // Each call returns a new page maker; none is shared between pages.
        return new IndexTopBannerCreator();
    }
}
