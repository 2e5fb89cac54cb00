// Stand-in for the image-loading library's configuration: it holds the application context.
package unnamed;

import android.content.Context;

public class ImageLoadingConfig {
    final Context context;

    private ImageLoadingConfig(Context context) {
        this.context = context;
    }

    public static ImageLoadingConfig create(Context context) {
        return new ImageLoadingConfig(context);
    }
}
