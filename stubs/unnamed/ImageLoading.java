// Stand-in for the image-loading library: a singleton that keeps the configuration it is given.
package unnamed;

public class ImageLoading {
    private static ImageLoading instance;
    private ImageLoadingConfig config;

    public static synchronized ImageLoading getInstance() {
        if (instance == null) {
            instance = new ImageLoading();
        }
        return instance;
    }

    public synchronized void init(ImageLoadingConfig config) {
        this.config = config;
    }
}
