/*
 * Signals that an image load finished with no result value, or failed.
 */
package russell.photo.studio.fancyshirtphotosuit_cropper;

public interface Russell_LoadCallback extends Russell_Callback {
    void onSuccess();

    @Override
    void onError();
}
