/*
 * Shows a bitmap, dims everything outside a crop frame, lets touches move or resize that frame,
 * and copies out the pixels under it. The frame is kept in the bitmap's own pixel coordinates.
 * onDraw maps it to the screen with the image matrix, and onTouchEvent maps touches back with the
 * inverse matrix, so the frame stays correct however the image is scaled. setImageBitmap and
 * setCropMode both rebuild the frame from scratch, centred, so any change of mode or image
 * discards the user's adjustments. The ratio of the current mode constrains both the starting
 * frame and every corner resize.
 */
package russell.photo.studio.fancyshirtphotosuit_cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows an image with a crop frame over it. The frame is kept in the image's own coordinates and
 * mapped to the screen through the image matrix.
 */
public class Russell_CropImageView extends ImageView {

    /**
     * CUSTOM, SQUARE, CIRCLE and CIRCLE_SQUARE all use ratio 1. Only the two circle modes draw an
     * oval outline, and only CIRCLE makes the crop's corners transparent.
     */
    public enum CropMode {
        FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE
    }

    /* Touch handles: 0 to 3 are the corners (bit 0 right, bit 1 bottom), MOVE the inside. */
    private static final int NONE = -1, MOVE = 4;

    /**
     * Stays null until setImageBitmap is called, and drawing, touch handling and cropping all do
     * nothing while it is null.
     */
    private Bitmap bitmap;
    private CropMode mode = CropMode.FREE;
    /**
     * Measured in bitmap pixels, not view pixels.
     */
    private final RectF frame = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds NONE, MOVE or a corner index from 0 to 3. It is chosen on ACTION_DOWN and used by
     * every following ACTION_MOVE of the gesture.
     */
    private int handle = NONE;
    /**
     * The previous touch point in bitmap coordinates, used to get the delta when the frame is
     * moved.
     */
    private float lastX, lastY;

    public Russell_CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // The stroke is drawn after the frame is mapped to the screen, so its width is 3dp in
        // screen pixels whatever the image scale.
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        // Re-runs the current mode so the frame fits the new bitmap's size.
        setCropMode(mode);
    }

    /** The frame becomes the largest one of the mode's ratio, centred on the image. */
    public void setCropMode(CropMode mode) {
        this.mode = mode;
        if (bitmap == null) return;
        float w = bitmap.getWidth(), h = bitmap.getHeight(), r = ratio();
        // Example for a 400x300 bitmap in RATIO_9_16 (r = 0.5625): w/h = 1.33 > r, so w = 300 *
        // 0.5625 = 168.75 and h stays 300. In RATIO_16_9, w/h < 1.78, so h = 400 / 1.78 = 225.
        // With r = 0 (FREE) the frame is the whole bitmap.
        if (r > 0 && w / h > r) {
            w = h * r;
        } else if (r > 0) {
            h = w / r;
        }
        // Centres the frame; for the 9:16 example it runs from 115.625 to 284.375 horizontally.
        frame.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
        invalidate();
    }

    /** Width over height of the mode, 0 for any. */
    private float ratio() {
        switch (mode) {
            case RATIO_4_3: return 4f / 3;
            case RATIO_3_4: return 3f / 4;
            case RATIO_16_9: return 16f / 9;
            case RATIO_9_16: return 9f / 16;
            // The frame starts as the whole image, but corner resizes then keep the image's own
            // ratio, unlike FREE.
            case FIT_IMAGE: return (float) bitmap.getWidth() / bitmap.getHeight();
            case FREE: return 0;
            default: return 1;
        }
    }

    /** The image's own pixels under the frame; in CIRCLE those outside the circle are transparent. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        Rect r = new Rect();
        // Math.round on each edge: 115.625 and 284.375 become 116 and 284, giving a 168-pixel-wide
        // crop. The frame is clamped to the bitmap by touch handling, so this rectangle stays
        // inside it.
        frame.round(r);
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        if (mode != CropMode.CIRCLE) return cropped;
        Bitmap circle = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // An opaque oval is drawn first. SRC_IN then keeps the cropped pixels only where the oval
        // has alpha, so the corners stay fully transparent.
        canvas.drawOval(new RectF(0, 0, r.width(), r.height()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return circle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        // The whole bitmap is mapped to the screen so the dimming covers only the image and not
        // the view's empty margins.
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF shown = new RectF();
        getImageMatrix().mapRect(image);
        getImageMatrix().mapRect(shown, frame);
        Path path = new Path();
        if (mode == CropMode.CIRCLE || mode == CropMode.CIRCLE_SQUARE) {
            path.addOval(shown, Path.Direction.CW);
        } else {
            path.addRect(shown, Path.Direction.CW);
        }
        // The clip is saved and restored so that it does not also hide the frame outline drawn
        // afterwards.
        canvas.save();
        canvas.clipOutPath(path);
        canvas.drawRect(image, dimPaint);
        canvas.restore();
        canvas.drawPath(path, framePaint);
    }

    /** A drag inside the frame moves it, one from a corner resizes it; the frame stays on the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        Matrix inverse = new Matrix();
        // The inverse turns view coordinates into bitmap coordinates, the space the frame is kept
        // in.
        getImageMatrix().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A 24dp touch radius converted into bitmap pixels; on an image shown at half size it
            // becomes twice as many bitmap pixels.
            float reach = inverse.mapRadius(24 * getResources().getDisplayMetrics().density);
            handle = frame.contains(p[0], p[1]) ? MOVE : NONE;
            // Corners are tested after the inside test, so a touch near a corner resizes even when
            // it falls inside the frame. If several corners are in reach, the last one tested
            // wins. Corner 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right.
            for (int c = 0; c < 4; c++) {
                float x = (c & 1) != 0 ? frame.right : frame.left, y = (c & 2) != 0 ? frame.bottom : frame.top;
                if (Math.hypot(p[0] - x, p[1] - y) < reach) handle = c;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && handle == MOVE) {
            // Each delta is clamped so the frame cannot leave the bitmap. For example, with left
            // 50 and right 350 on a 400-wide image, a drag of +500 moves it only 50.
            frame.offset(clamp(p[0] - lastX, -frame.left, w - frame.right), clamp(p[1] - lastY, -frame.top, h - frame.bottom));
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && handle != NONE) {
            boolean right = (handle & 1) != 0, bottom = (handle & 2) != 0;
            // The anchor is the corner opposite the handle, and it stays fixed while the dragged
            // side moves.
            float ax = right ? frame.left : frame.right, ay = bottom ? frame.top : frame.bottom;
            // The smallest side allowed is one eighth of the bitmap's shorter side, for example
            // 37.5 for a 400x300 image.
            float min = Math.min(w, h) / 8, r = ratio();
            // The size runs from the anchor to the touch point, clamped between the minimum and
            // the distance to the image edge. A touch dragged past the anchor gives a negative
            // size, which is raised to the minimum.
            float fw = clamp(right ? p[0] - ax : ax - p[0], min, right ? w - ax : ax);
            float fh = clamp(bottom ? p[1] - ay : ay - p[1], min, bottom ? h - ay : ay);
            // The ratio is met by shrinking whichever side is too long, so both sides stay within
            // the limits just clamped.
            if (r > 0 && fw / fh > r) {
                fw = fh * r;
            } else if (r > 0) {
                fh = fw / r;
            }
            // Rebuilds the frame outward from the anchor on the side of the handle.
            frame.set(right ? ax : ax - fw, bottom ? ay : ay - fh, right ? ax + fw : ax, bottom ? ay + fh : ay);
        }
        // This is also recorded on ACTION_DOWN, so the first move's delta is measured from the
        // touch-down point.
        lastX = p[0];
        lastY = p[1];
        invalidate();
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    private static float clamp(float value, float low, float high) {
        return Math.min(high, Math.max(low, value));
    }
}
