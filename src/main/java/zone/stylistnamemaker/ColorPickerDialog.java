/*
 * Builds a colour picker dialog in code: a bar in the starting colour above a grey row of ten
 * equal swatches. Tapping a swatch hands its colour to the listener and then dismisses the dialog.
 */
package zone.stylistnamemaker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of colour swatches under a bar in the current colour; a tap on a swatch chooses its colour
 * and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * Each colour is also used as its swatch's tag, so a view can be found by its colour with
     * findViewWithTag, which returns only the first match if a colour repeats.
     */
    static final int[] COLORS = {Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE, Color.GRAY, Color.BLACK};

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        setTitle("Colour");
        // 32 dp in pixels: at density 2, for example, a swatch is 64 px high and the bar above it
        // half that, 32 px.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        View current = new View(context);
        current.setBackgroundColor(initialColor);
        layout.addView(current, LinearLayout.LayoutParams.MATCH_PARENT, size / 2);
        LinearLayout swatches = new LinearLayout(context);
        swatches.setBackgroundColor(Color.LTGRAY);
        swatches.setPadding(4, 4, 4, 4);
        for (final int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it gets the choice while the dialog is
                    // still showing.
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
            // Width 0 with weight 1 splits the row's width evenly among all the swatches.
            swatches.addView(swatch, new LinearLayout.LayoutParams(0, size, 1));
        }
        layout.addView(swatches);
        setContentView(layout);
    }
}
