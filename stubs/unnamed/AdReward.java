// Stand-in for the ad SDK's reward: no ad is served here, so none is ever given.
package unnamed;

public class AdReward {
}
