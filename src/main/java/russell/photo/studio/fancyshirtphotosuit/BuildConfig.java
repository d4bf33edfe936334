package russell.photo.studio.fancyshirtphotosuit;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
