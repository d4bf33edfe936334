/*
 * Drives Russell_Crop_image_Activity under Robolectric with generated photos. It checks the crop
 * size and pixels for each mode button, the crop and back buttons, frame dragging, and
 * Russell_AdjustBitmap's orientation fix. Photos come from SuitEditorTest.photo, where pixel (x,
 * y) is rgb(x/2, y/2, 0), so the colour at a crop's corner shows where the frame sits in the
 * image.
 */
package russell.photo.studio.fancyshirtphotosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static russell.photo.studio.fancyshirtphotosuit.SuitEditorTest.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import russell.photo.studio.fancyshirtphotosuit_cropper.Russell_CropImageView;
import russell.photo.studio.fancyshirtphotosuit_utils.Russell_AdjustBitmap;
import russell.photo.studio.fancyshirtphotosuit_utils.Russell_Util_File;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    static ActivityController<Russell_Crop_image_Activity> open(Uri photo) {
        // The crop screen reads the photo from this static field, so it has to be set before
        // setup.
        Russell_Util_File.selectedImgUri = photo;
        return Robolectric.buildActivity(Russell_Crop_image_Activity.class).setup();
    }

    // Clicks the button, checks the crop's size and returns the pixel at (x, y) of the crop.
    static int crop(Activity activity, int button, int width, int height, int x, int y) {
        // Passing button 0 skips the click and reads the current frame as it stands.
        if (button != 0) activity.findViewById(button).performClick();
        Bitmap cropped = ((Russell_CropImageView) activity.findViewById(R.id.cropImageView)).getCroppedBitmap();
        assertEquals(width + "x" + height, cropped.getWidth() + "x" + cropped.getHeight());
        return cropped.getPixel(x, y);
    }

    @Test
    public void eachButtonSetsItsModeAndCropReturnsTheFrame() throws Exception {
        Activity activity = open(photo(400, 300)).get();
        crop(activity, R.id.button4_3, 400, 300, 0, 0);
        // At 9:16 the frame's edges 115.625 and 284.375 round to 116 and 284, giving a 168-pixel
        // width.
        crop(activity, R.id.button9_16, 168, 300, 0, 0);
        // At 16:9 the frame's top is 37.5, which rounds to 38, so crop (100,0) is image (100,38),
        // or rgb(50,19,0).
        assertEquals(Color.rgb(50, 19, 0), crop(activity, R.id.button16_9, 400, 225, 100, 0));
        crop(activity, R.id.buttonCustom, 300, 300, 0, 0);
        crop(activity, R.id.buttonFree, 400, 300, 0, 0);
        crop(activity, R.id.buttonFitImage, 400, 300, 0, 0);
        crop(activity, R.id.button1_1, 300, 300, 0, 0);
        // The frame runs from 50 to 350 and the corners are kept, so crop (0,0) is image (50,0),
        // or rgb(25,0,0).
        assertEquals(Color.rgb(25, 0, 0), crop(activity, R.id.buttonShowCircleButCropAsSquare, 300, 300, 0, 0));
        // In CIRCLE mode the corner outside the oval is fully transparent, so the pixel is 0.
        assertEquals(0, crop(activity, R.id.buttonCircle, 300, 300, 0, 0));
        // The crop's centre (150,150) is image (200,150), or rgb(100,75,0).
        assertEquals(Color.rgb(100, 75, 0), crop(activity, R.id.buttonCircle, 300, 300, 150, 150));
        // At 3:4 the width is 225 and the left edge 87.5 rounds to 88; 88 / 2 = 44.
        assertEquals(Color.rgb(44, 0, 0), crop(activity, R.id.button3_4, 225, 300, 0, 0));

        activity.findViewById(R.id.crop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Cropping stores the frame of the last mode chosen, 3:4, so the width is 225.
        assertEquals(225, Russell_Util_File.Cropped.getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPhotoCropStoresNullAndBackOpensTheEditor() {
        ActivityController<Russell_Crop_image_Activity> controller = open(null);
        // The wake lock is held while the screen runs and is released once it pauses.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // A non-null value is set first, so the next check proves the crop wrote null over it.
        Russell_Util_File.Cropped = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        controller.get().findViewById(R.id.crop).performClick();
        assertNull(Russell_Util_File.Cropped);

        Activity activity = open(null).get();
        activity.findViewById(R.id.back).performClick();
        assertEquals(Russell_Suit_Editor_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Drags on the crop view from one point of the image to another.
    static void drag(Activity activity, float... points) {
        Russell_CropImageView view = activity.findViewById(R.id.cropImageView);
        // Turns image coordinates into view coordinates in place, because the view receives
        // touches in view space.
        view.getImageMatrix().mapPoints(points);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        // No UP event is sent, and the handle chosen on DOWN stays set for the next drag's DOWN to
        // replace.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, points[2], points[3], 0));
    }

    @Test
    public void frameMovesAndResizesWithinTheImage() throws Exception {
        Activity activity = open(photo(400, 300)).get();
        crop(activity, R.id.button1_1, 300, 300, 0, 0);
        // The square frame spans 50 to 350; a drag from its centre by (500,500) is clamped to
        // (50,0), so it moves to 100 to 400 and crop (0,0) becomes image (100,0).
        drag(activity, 200, 150, 700, 650);
        assertEquals(Color.rgb(50, 0, 0), crop(activity, 0, 300, 300, 0, 0));
        // This grabs the bottom-left corner (100,300) with the anchor at (400,0). The size is 150
        // by 200, and the 1:1 ratio cuts it to 150 by 150 at (250,0), which is rgb(125,0,0).
        drag(activity, 100, 300, 250, 200);
        assertEquals(Color.rgb(125, 0, 0), crop(activity, 0, 150, 150, 0, 0));

        crop(activity, R.id.buttonFree, 400, 300, 0, 0);
        // This grabs the top-left corner with the anchor at (400,300), giving a 300x250 frame at
        // (100,50).
        drag(activity, 0, 0, 100, 50);
        // Dragging the bottom-right corner far outside clamps it to the image edge, so the size
        // stays 300x250 and crop (0,0) is image (100,50).
        drag(activity, 400, 300, 900, 900);
        assertEquals(Color.rgb(50, 25, 0), crop(activity, 0, 300, 250, 0, 0));
    }

    @Test
    public void photoIsTurnedUprightAndFitsTheSize() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLUE);
        // The left 100x100 half becomes red and the right half stays blue.
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();

        // 200x100 with maxSize 100 decodes at sample size 2 to 100x50, and the 90-degree turn
        // makes it 50x100.
        Bitmap upright = Russell_AdjustBitmap.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), Uri.fromFile(file), 100);
        assertEquals(50 + "x" + 100, upright.getWidth() + "x" + upright.getHeight());
        // A clockwise quarter turn moves the red left half to the top and the blue right half to
        // the bottom.
        assertTrue(Color.red(upright.getPixel(25, 10)) > 200);
        assertTrue(Color.blue(upright.getPixel(25, 90)) > 200);
    }
}
