/*
 * Decodes the image behind a content Uri at a reduced size and turns it upright. It opens the Uri
 * three times: once to read the EXIF orientation, once to read only the bounds, and once to decode
 * with a power-of-two sample size. It then applies the rotation that orientation names.
 */
package russell.photo.studio.fancyshirtphotosuit_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class Russell_AdjustBitmap {

    /**
     * Decodes the image so that no side exceeds maxSize, turned upright by its EXIF orientation.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSize) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // A missing orientation tag is read as ORIENTATION_NORMAL, so no rotation is applied.
        int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        in.close();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled in here; no pixels are allocated.
        options.inJustDecodeBounds = true;
        in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Uses rounded-up division to double the sample size while the decoded long side would
        // exceed maxSize. For 200x100 with maxSize 100: size 1 gives 200, and size 2 gives 100, so
        // the loop stops at 2.
        while ((Math.max(options.outWidth, options.outHeight) + options.inSampleSize - 1) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();

        Matrix matrix = new Matrix();
        // Only the three rotations are handled; any other orientation value leaves the matrix as
        // the identity.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
