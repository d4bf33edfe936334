/*
 * Receives the start event, per-frame scale updates and the finish event from an animator.
 */
package russell.photo.studio.fancyshirtphotosuit_cropper;

public interface Russell_SimpleValueAnimatorListener {

    void onAnimationStarted();

    void onAnimationUpdated(float scale);

    void onAnimationFinished();

}
