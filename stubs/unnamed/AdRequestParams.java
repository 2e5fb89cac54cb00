// Stand-in for the ad SDK's request parameters; the app asks with the defaults.
package unnamed;

public class AdRequestParams {
    public static class Builder {
        public AdRequestParams build() {
            return new AdRequestParams();
        }
    }
}
