package imagemode;

import util.ServiceLocator;

/**
 * The no-image mode switch of the settings screen.
 */
public class NoImageModeConfig extends ServiceLocator {

    /**
     * Key of the no-image mode switch.
     */
    public static final String KEY = "image_mode";
}
