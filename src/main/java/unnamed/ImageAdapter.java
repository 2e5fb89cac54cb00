package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Shows one image a drawable id. The views get no layout params of their own, so the strip that
 * holds them gives them its own.
 */
public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final Integer[] imageIds;

    public ImageAdapter(Context context, Integer[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(imageIds[position]);
        return imageView;
    }
}
