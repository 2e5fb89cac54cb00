// Stand-in for the ad SDK's rewarded ad, which can't be had here: every load fails, as no ad
// service runs, so no ad is ever loaded or shown.
package unnamed;

import android.content.Context;

public class RewardedAdController {
    public static final int ERROR_CODE_NO_FILL = 3;
    private RewardedAdListener listener;

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequestParams params) {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing, since no ad is loaded. */
    public void show() {
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
    }
}
