package unnamed;

import android.graphics.Bitmap;

/**
 * One text bitmap on the canvas and the place of its top left corner there.
 */
public class BitmapItem {
    public final Bitmap bitmap;
    public float x;
    public float y;

    public BitmapItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean contains(float px, float py) {
        return px >= x && py >= y && px < x + bitmap.getWidth() && py < y + bitmap.getHeight();
    }
}
