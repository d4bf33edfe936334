/*
 * Process-wide static holder for values that screens share, such as the chosen image Uri, the
 * cropped bitmap, name and package lists with their loaded flags, plus a helper for screen width.
 * Every field starts null or false until some caller assigns it.
 */
package russell.photo.studio.fancyshirtphotosuit_utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Russell_Util_File {
    public static ArrayList<String> packArr = null;
    public static boolean packageisLoad = false;

    public static ArrayList<String> namearr = null;
    public static boolean isload = false;

    public static boolean fav;
    public static boolean tab;

    public static List<String> imagelist;
    public static List<String> recipe_desc;

    public static Uri selectedImgUri;
    public static Bitmap Cropped;

    public static int getScreenWidth() {
        // Reads the system-wide display metrics rather than those of any app Context, giving the
        // full screen width in pixels.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
