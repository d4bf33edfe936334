/*
 * Common error callback extended by the crop, load and save callbacks.
 */
package russell.photo.studio.fancyshirtphotosuit_cropper;

public interface Russell_Callback {
    void onError();
}
