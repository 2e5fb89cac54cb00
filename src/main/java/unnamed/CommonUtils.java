/*
 * Holds the static state that the screens share: the name of the folder that saves go under, the
 * last saved bitmap with its path and Uri, and the ad unit ids. Its calls pass banner loading and
 * ad setup straight on to AdProvider.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RelativeLayout;

/**
 * What the screens share: the save folder, the last saved picture and the ad calls.
 */
public class CommonUtils {
    public static String appFolderName = "StylistNameMaker";
    public static String primaryAdUnit = "YOUR_PRIMARY_AD_UNIT_ID";
    public static String secondaryAdUnit = "YOUR_SECONDARY_AD_UNIT_ID";
    public static Bitmap savedBitmap;
    /**
     * The canvas sets this on save, and MyCreationActivity decodes its picture from this path.
     */
    public static String savedImagePath;
    public static Uri savedImageUri;

    public static void showBannerAd(Activity activity, RelativeLayout adLayout) {
        AdProvider.loadBanner(activity, adLayout, new AdRequestParams.Builder().build());
    }

    public static void initAdUnit(Activity activity, String adUnit) {
        AdProvider.initialize(activity, adUnit);
    }

    /**
     * Sets up the given unit exactly as initAdUnit does.
     */
    public static void initSecondaryAdUnit(Activity activity, String adUnit) {
        AdProvider.initialize(activity, adUnit);
    }
}
