package android.app.wallpaper;

/**
 * Robolectric's WallpaperManager shadow refers to this class, which the SDK 35 jar lacks; without
 * it WallpaperManager.getInstance throws NoClassDefFoundError. Empty on purpose.
 */
public final class WallpaperDescription {
}
