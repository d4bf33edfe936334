/*
 * Supplies a list or grid widget with one rounded-corner image row for each file name in the given
 * list, loading each picture from the app's "Suits" asset folder through the shared Universal
 * Image Loader singleton. The constructor initialises that singleton with a default configuration.
 * getView then builds each row from scratch, sizes its container to just under half the screen
 * width, and hands the asset path to the loader, which fills the row's image asynchronously. Item
 * and id are both just the position.
 */
package russell.photo.studio.fancyshirtphotosuit_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import russell.photo.studio.fancyshirtphotosuit.R;
import russell.photo.studio.fancyshirtphotosuit_utils.Russell_Util_File;

public class Russell_Suits_Adapter extends BaseAdapter {
    List<String> suits;
    Context context;
    private static LayoutInflater inflater = null;
    ImageLoader imageLoader;
    public Russell_Suits_Adapter(Context context1, List<String> paths) {
        inflater = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.suits = paths;
        this.context = context1;
        imageLoader = ImageLoader.getInstance();
        // init is called on the process-wide singleton each time an adapter is built; the
        // displayImage call in getView needs the loader to be initialised first.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    public int getCount() {
        return this.suits.size();
    }

    public Object getItem(int pos) {
        // Returns the boxed position, not the file name, so callers wanting the name must index
        // the list they passed in.
        return pos;
    }

    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
       ViewHolder holder;
        // A new row is always inflated; recycled views are not reused.
        if (true) {
            row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.suits_adapter_row_view, null);
            holder = new ViewHolder();
            LinearLayout l1 = row.findViewById(R.id.l1);
            holder.image = row.findViewById(R.id.imageView1);
            row.setTag(holder);
            holder = (ViewHolder) row.getTag();
            // The width is half the screen minus 50 px, and the height is a fixed 440 px; a 1080
            // px wide screen gives 490 by 440.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Russell_Util_File.getScreenWidth() / 2 - 50, 440);
            l1.setLayoutParams(lp);
            // Caches on disk and in memory, scales the bitmap exactly to the view and rounds its
            // corners by 15 px.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(15)).build();
            ImageLoader.getInstance().displayImage("assets://Suits/" + this.suits.get(position), holder.image, options);
        }
        return row;
    }

    private class ViewHolder {
        ImageView image;
        private ViewHolder() {
        }
    }
}
