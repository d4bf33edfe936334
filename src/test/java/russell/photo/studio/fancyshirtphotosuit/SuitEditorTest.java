/*
 * Checks the editor's flow under Robolectric: the suit grid filled from assets, choosing a suit,
 * picking a photo, cancelling, cropping and the face result. It also checks the size of adapter
 * rows. The photo and await helpers here are shared with CropTest.
 */
package russell.photo.studio.fancyshirtphotosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import russell.photo.studio.fancyshirtphotosuit_Adapter.Russell_Suits_Adapter;
import russell.photo.studio.fancyshirtphotosuit_utils.Russell_Util_File;

@RunWith(RobolectricTestRunner.class)
public class SuitEditorTest {

    // A PNG whose pixel at (x, y) is rgb(x / 2, y / 2, 0).
    static Uri photo(int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        // i % width is x and i / width is y, each halved so values up to 511 fit a colour channel.
        // For example, pixel (100,38) is rgb(50,19,0).
        for (int i = 0; i < pixels.length; i++) pixels[i] = Color.rgb(i % width / 2, i / width / 2, 0);
        // Every call writes the same file name, so each photo replaces the one before.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    // Lets the image loader's threads post to the main looper until the condition holds.
    static void await(Callable<Boolean> condition) throws Exception {
        // Tries up to 100 times, 50 ms apart, about five seconds in all; the last assertion fails
        // if the condition still does not hold.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void editorPutsTheCroppedPhotoOnTheChosenSuit() throws Exception {
        Russell_Suit_Editor_Activity editor = Robolectric.buildActivity(Russell_Suit_Editor_Activity.class).setup().get();
        GridView grid = editor.findViewById(R.id.suits);
        ImageView suit = editor.findViewById(R.id.suit), face = editor.findViewById(R.id.face);
        Drawable placeholder = face.getDrawable();
        // Three suit images are expected in the assets' Suits folder.
        assertEquals(3, grid.getAdapter().getCount());
        // A RoundedDrawable shows that the row image was loaded through the rounded displayer.
        await(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.imageView1)).getDrawable() instanceof RoundedDrawable);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Waits until the second suit has loaded into the suit view, recognised by a known pixel
        // colour of that asset.
        await(() -> suit.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) suit.getDrawable()).getBitmap().getPixel(60, 80) == Color.rgb(46, 125, 50));

        ShadowActivity shadow = shadowOf(editor);
        editor.findViewById(R.id.photo).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts nothing else and leaves the face placeholder in place.
        assertNull(shadow.getNextStartedActivityForResult());
        assertSame(placeholder, face.getDrawable());

        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(400, 300)));
        IntentForResult toCrop = shadow.getNextStartedActivityForResult();
        assertEquals(Russell_Crop_image_Activity.CROPPED_IMAGES, toCrop.requestCode);
        // The crop screen is built from the captured intent and reads the photo from the static
        // field the editor just set.
        Activity crop = Robolectric.buildActivity(Russell_Crop_image_Activity.class, toCrop.intent).setup().get();
        crop.findViewById(R.id.button1_1).performClick();
        crop.findViewById(R.id.crop).performClick();
        // Passes the crop screen's own result code back to the editor, as Android would.
        shadow.receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), null);
        assertSame(Russell_Util_File.Cropped, ((BitmapDrawable) face.getDrawable()).getBitmap());
        // A square crop of a 400x300 photo is 300 wide.
        assertEquals(300, Russell_Util_File.Cropped.getWidth());
    }

    @Test
    public void adapterRowsAreHalfTheScreenWideAndLoadTheirSuit() throws Exception {
        // A plain Activity is enough to give the adapter a context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = new Russell_Suits_Adapter(activity, Arrays.asList("suit1.png", "suit3.png")).getView(1, null, null);
        // Each row is half the screen width minus 50, and its height is a fixed 440.
        assertEquals(Russell_Util_File.getScreenWidth() / 2 - 50, row.findViewById(R.id.l1).getLayoutParams().width);
        assertEquals(440, row.findViewById(R.id.l1).getLayoutParams().height);
        ImageView image = row.findViewById(R.id.imageView1);
        await(() -> image.getDrawable() instanceof RoundedDrawable);
    }
}
