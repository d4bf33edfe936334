/*
 * Receives the Uri the result was written to on success, or an error.
 */
package russell.photo.studio.fancyshirtphotosuit_cropper;

import android.net.Uri;

public interface Russell_SaveCallback extends Russell_Callback {
    void onSuccess(Uri outputUri);

    @Override
    void onError();
}
