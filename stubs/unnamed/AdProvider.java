// Stand-in for the ad SDK, which can't be had here: no ad service runs, so it serves no ad.
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

public class AdProvider {
    /** With no ad service there is nothing to set up for the unit. */
    public static void initialize(Context context, String adUnit) {
    }

    /** No banner is served, so the slot stays empty. */
    public static void loadBanner(Context context, ViewGroup slot, AdRequestParams params) {
        slot.removeAllViews();
    }

    public static RewardedAdController getRewardedAdController(Context context) {
        return new RewardedAdController();
    }
}
