/*
 * Shows, in a bare ImageView, the picture decoded from the path the last save stored in
 * CommonUtils.savedImagePath.
 */
package zone.stylistnamemaker;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import unnamed.CommonUtils;

/**
 * Shows the picture that the canvas saved last.
 */
public class MyCreationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        // Reads the file again rather than using the kept bitmap; a failed decode leaves the view
        // empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(CommonUtils.savedImagePath));
        setContentView(imageView);
    }
}
