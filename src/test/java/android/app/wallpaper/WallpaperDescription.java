package android.app.wallpaper;

/**
 * Test helper for Robolectric, not part of the app: Robolectric 4.18.1's ShadowWallpaperManager names
 * this API 36 class, which android-all 15 lacks.
 */
public class WallpaperDescription {
}
