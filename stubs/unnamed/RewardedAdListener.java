// Stand-in for the ad SDK's rewarded ad callbacks.
package unnamed;

public interface RewardedAdListener {
    void onAdLoaded();

    void onAdOpened();

    void onVideoStarted();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdFailedToLoad(int errorCode);

    void onRewarded(AdReward reward);
}
