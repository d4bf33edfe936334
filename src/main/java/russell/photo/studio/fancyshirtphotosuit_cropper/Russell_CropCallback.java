/*
 * Receives the cropped bitmap on success, or an error signal otherwise.
 */
package russell.photo.studio.fancyshirtphotosuit_cropper;

import android.graphics.Bitmap;

public interface Russell_CropCallback extends Russell_Callback {
    void onSuccess(Bitmap cropped);

    @Override
    void onError();
}
