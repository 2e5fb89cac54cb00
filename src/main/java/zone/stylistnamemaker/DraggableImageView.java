package zone.stylistnamemaker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BitmapItem;

/**
 * Draws the text bitmaps, each at its own place, and lets the user drag them. Ids come from a
 * running count that a clear resets with the canvas's text indexes, so the two stay equal.
 */
public class DraggableImageView extends ImageView {
    final LinkedHashMap<Integer, BitmapItem> items = new LinkedHashMap<Integer, BitmapItem>();
    private int nextId = 0;
    private int activeId = -1;
    private int draggedId = -1;
    private float lastX;
    private float lastY;

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a bitmap at the top left and returns its id. */
    public int addBitmap(BitmapItem item) {
        items.put(nextId, item);
        return nextId++;
    }

    /** Puts the bitmap under the id, at the place of the one it replaces. */
    public void updateBitmap(BitmapItem item, int id) {
        BitmapItem old = items.get(id);
        item.x = old.x;
        item.y = old.y;
        items.put(id, item);
    }

    public void clearBitmaps() {
        items.clear();
        nextId = 0;
        activeId = -1;
    }

    /** The id of the bitmap touched last, or -1 while none is. */
    public int getActiveBitmapIndex() {
        return activeId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (BitmapItem item : items.values()) {
            canvas.drawBitmap(item.bitmap, item.x, item.y, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The bitmap drawn last lies on top, so the last hit is the one taken where several
                // overlap.
                draggedId = -1;
                for (Map.Entry<Integer, BitmapItem> entry : items.entrySet()) {
                    if (entry.getValue().contains(x, y)) {
                        draggedId = entry.getKey();
                    }
                }
                if (draggedId >= 0) {
                    activeId = draggedId;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                BitmapItem dragged = items.get(draggedId);
                if (dragged != null) {
                    dragged.x += x - lastX;
                    dragged.y += y - lastY;
                    invalidate();
                }
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
