package zone.stylistnamemaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontal, scrollable strips of fonts and frames.
 */
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpacing(8);
    }
}
