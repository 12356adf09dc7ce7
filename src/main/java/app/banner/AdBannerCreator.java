package app.banner;

import com.ms.banner.holder.HolderCreator;

import banner.CustomImageBannerCreator;

/**
 * Gives the media home page's ad banner its page maker.
 */
public class AdBannerCreator implements HolderCreator<CustomImageBannerCreator> {

    @Override
    public CustomImageBannerCreator createViewHolder() {
        // Each call returns a new page maker; none is shared between pages.
        return new CustomImageBannerCreator();
    }
}
