/*
 * Contract for a delayed, cancellable animation that reports its progress to registered listeners;
 * startAnimation takes its delay in milliseconds.
 */
package russell.photo.studio.fancyshirtphotosuit_cropper;

public interface Russell_SimpleValueAnimator {

    void addAnimatorListener(Russell_SimpleValueAnimatorListener listener);

    void startAnimation(long delayMillis);

    void cancelAnimation();

    boolean isAnimationStarted();

}
