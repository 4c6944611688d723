/*
 * Shows a grid of photos bundled as app assets and lets the user open, share or set each one as
 * wallpaper. The activity sets up a RecyclerView with PhotoAdapter, and each PhotoViewHolder
 * reports taps and context-menu requests by adapter position. A tap goes to onValueReady, which
 * opens a companion content activity. Wallpaper requests pass through a storage-permission check,
 * then applyWallpaper or launchSetAsChooser, which copy the asset into public Pictures storage
 * when a system chooser is used. The shared wallpaperSetPending flag lets WallpaperChangeReceiver
 * show a success toast only for changes this activity started.
 */
package com.ixlerel.dev637521.app862534;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements IntValueListener so the adapter's view holders can hand a tapped position back to the
 * activity.
 */
public class Photogallery_1596719201_93a0a8dc13 extends AndromoActivity implements IntValueListener {
    /**
     * Read once when the class loads and shared by all instances and the static nested view
     * holder; it gates both the wallpaper menu entry and every wallpaper code path.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Static so PhotoViewHolder can decide whether to offer the share entry without a reference to
     * the activity.
     */
    private static boolean shareEnabled = true;

    /**
     * One helper is shared by all instances of this activity.
     */
    private static AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();

    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Stored so the rationale dialog's listener and onRequestPermissionsResult use the same code;
     * it is set to 2 before any request.
     */
    int permissionRequestCode;
    /**
     * Remembers which photo asked for wallpaper while the permission request is in flight, because
     * onRequestPermissionsResult gets no position of its own.
     */
    private int selectedPhotoIndex;

    /**
     * -1 marks the id as not yet resolved; onCreate fills it in only then.
     */
    int galleryId = -1;
    private int lastPosition = -1;

    /**
     * Set just before a wallpaper stream is written and cleared by the receiver or on failure, so
     * only changes made here raise the success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    /**
     * Opens the detail activity for the tapped photo, passing its position as the "index_position"
     * extra; if that class cannot be loaded the tap does nothing.
     */
    @Override
    public final void onValueReady(int index_position) {
        try {
            // The target class name is built from this class's own name plus a "_Content" suffix
            // and is resolved at run time by reflection.
            final String contentClassName = "com.ixlerel.dev637521.app862534."
                    + "Photogallery_1596719201_93a0a8dc13"
                    + "_Content";
            final Class<?> activityClass = Class.forName(contentClassName);
            Intent intent = new Intent(this, activityClass);
            // CLEAR_TOP reuses an existing instance of the detail activity in the back stack and
            // does not stack another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index_position);
            IntentLauncher.launch(Photogallery_1596719201_93a0a8dc13.this, intent);
        } catch (final ClassNotFoundException ignored) {
        }
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1596719201_93a0a8dc13_activity_title);
    }

    @Override
    protected final boolean isAdEnabled() {
        return adHelper.isAdEnabled(this, "none");
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Reloads the content banner on top of the base refresh, with the same call onCreate
        // makes.
        AdBannerLoader.load(this, findViewById(R.id.contentAdLayout), AdPlacements.Placement.CONTENT);
    }


    private Uri copyAssetToGallery(int photoIndex, boolean asWallpaper) {
        final String photoAssetPath = getPhotoAssetPath(photoIndex);
        if ("" != photoAssetPath) {
            Uri origUri = Uri.parse(photoAssetPath);
            if (origUri != null) {
                String photoFileName = origUri.getLastPathSegment();

                // The extension includes the dot, so "b.png" yields ".png".
                String photoExt = photoFileName.substring(photoFileName.lastIndexOf("."));
                if (asWallpaper) {
                    if (null != photoFileName && !"".equals(photoFileName)) {
                        photoExt = photoFileName.substring(photoFileName.lastIndexOf("."));
                        photoFileName = "wallpaper";
                    } else {
                        photoFileName = "wallpaper";
                        photoExt = ".jpg";
                    }

                } else {
                    if (null != photoFileName && !"".equals(photoFileName)) {
                    } else {
                        photoFileName = "image";
                        photoExt = ".jpg";
                    }
                }
                File galleryPath;

                // API 8 and later use the platform's public Pictures directory; older versions
                // build the same path by hand from external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    galleryPath = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Horse Wallpaper");
                } else {
                    galleryPath = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Horse Wallpaper");
                }
                // mkdirs creates any missing parent folders; its result is not checked, so a
                // failure shows up later as an IOException from the copy.
                if (!galleryPath.exists()) {
                    galleryPath.mkdirs();
                }

                String galleryUri = galleryPath.getAbsolutePath();
                if (null != galleryUri) {
                    // Picks a name that does not yet exist in the folder, so earlier copies are
                    // never overwritten.
                    galleryUri = buildUniqueFileUri(galleryUri, photoFileName, photoExt);
                }

                Uri newImageUri = null;
                File dstFile = null;

                if (null != galleryUri) {
                    newImageUri = Uri.parse(galleryUri);
                    if (newImageUri != null) {
                        dstFile = new File(newImageUri.getPath());
                    }
                }

                // dstFile is only null when the unique-name Uri could not be built or parsed.
                if (null != dstFile) {
                    // copy
                    try {
                        AssetFileDescriptor srcFd = getResources().getAssets().openFd(photoAssetPath);
                        copyAssetStream(srcFd, dstFile);
                        // Asks the media scanner to index the new file so it appears in gallery
                        // apps and in MediaStore lookups.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newImageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so getMediaStoreUri registers no broken file.
                        dstFile.delete();
                    }
                }
                return newImageUri;
            }
        }
        return null;
    }


    //returns null in case of errors
    //uri looks like content://media/external/images/media/6236
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up an existing MediaStore row whose DATA column equals the file's absolute path,
        // fetching only its _ID.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        // A hit becomes a content Uri by appending the row id to the external images Uri; the
        // cursor is closed on both branches before returning.
        if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no row yet, for instance before the media scanner has run, a new row is
            // inserted holding just the path, and the Uri that insert returns is used.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    private static String buildUniqueFileUri(String folderPath, String fileBaseName, String fileExtension) {
        String fileNameWithExt = fileBaseName + fileExtension;
        File f = new File(folderPath, fileNameWithExt);
        int i = 0;
        // Each pass checks the disk again, so the counter stops at the first gap; a name taken
        // between this check and the write is not detected.
        while (f.exists()) {
            i++;
            fileNameWithExt = fileBaseName + i + fileExtension;
            f = new File(folderPath, fileNameWithExt);
        }
        // The plain path is wrapped as a file Uri; callers parse it back and take getPath() to get
        // the file.
        return "file://"
                + folderPath
                + java.io.File.separator
                + fileNameWithExt;
    }


    /**
     * Streams the asset into dstFile in 8 KB chunks and closes both streams in finally. Any
     * IOException is printed and rethrown, so the caller decides how to clean up.
     */
    private static void copyAssetStream(AssetFileDescriptor srcFd, File dstFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            // read returns the byte count of each chunk, and only that many bytes are written, so
            // the last partial chunk is not padded.
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(srcFd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dstFile));
            int c;
            while ((c = is.read(buf)) != -1) {
                os.write(buf, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The input is closed before the output; a close failure is rethrown just like a copy
            // failure.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Maps a photo position to its asset path under the gallery_0 folder, or "" when the array
     * entry is blank. The position indexes the photo_files array, while the adapter reads
     * photo_index_files at the same position.
     */
    private String getPhotoAssetPath(int photoIndex) {
        String photoAssetPath = "";
        // fetch the photo index and use it to extract the proper photo file name
        Resources res = getResources();
        String[] photoAssetFileNames = res.getStringArray(R.array.Photogallery_1596719201_93a0a8dc13_photo_files);
        // A blank entry leaves the result as "", which callers treat as "no asset for this photo".
        if (!photoAssetFileNames[photoIndex].equals("")) {
            photoAssetPath = "Photogallery_1596719201_93a0a8dc13/gallery_0/" + photoAssetFileNames[photoIndex];
        }

        return photoAssetPath;
    }


    /**
     * Sets the chosen photo as wallpaper: through the system "set as" chooser on API 9 and later
     * or when WallpaperSupport asks for it, otherwise by writing the asset stream straight to
     * WallpaperManager.
     */
    private void applyWallpaper(final int photoIndex) {
        if (!wallpaperEnabled) {
            return;
        }
        // Older platforms skip the chooser only when WallpaperSupport reports that none is
        // required.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserRequired()) {
            launchSetAsChooser(photoIndex);
        } else {
            String photoAssetPath = getPhotoAssetPath(photoIndex);
            if ("" != photoAssetPath) {
                try {
                    // The flag is raised before setStream so the ACTION_WALLPAPER_CHANGED
                    // broadcast caused by this call finds it set; a failure lowers it again and
                    // shows a toast.
                    wallpaperSetPending = true;
                    InputStream is = getResources().getAssets().open(photoAssetPath);
                    WallpaperManager.getInstance(this).setStream(is);
                    is.close();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast toast = Toast.makeText(this,
                            R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                    toast.show();
                }

            }
        }
    }


    /**
     * Offers the photo to other apps through ACTION_ATTACH_DATA. The asset is first copied to
     * shared storage, because other apps can only receive a MediaStore content Uri. If no app
     * handles the intent, a WallpaperSupport fallback or a direct WallpaperManager write is used.
     */
    private void launchSetAsChooser(int photoIndex) {
        if (!wallpaperEnabled) {
            return;
        }
        final String photoAssetPath = getPhotoAssetPath(photoIndex);
        if ("" != photoAssetPath) {
            // wallpaperEnabled is true here because of the guard above, so the copy is always
            // saved under the "wallpaper" base name.
            Uri uri = copyAssetToGallery(photoIndex, wallpaperEnabled);
            // The file Uri is turned into a MediaStore content Uri, either by finding the scanned
            // row or by inserting one.
            uri = getMediaStoreUri(this, new File(uri.getPath()));
            if (null != uri) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Grants the chosen app temporary access to the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chosen app start in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e1) {
                    // When no app handles ATTACH_DATA, a WallpaperSupport fallback is preferred;
                    // otherwise the asset is written directly, exactly as applyWallpaper does on
                    // the non-chooser path.
                    if (WallpaperSupport.hasFallback()) {
                        WallpaperSupport.showFallback(this);

                    } else {
                        try {

                            if ("" != photoAssetPath) {
                                try {
                                    wallpaperSetPending = true;
                                    InputStream is = getResources().getAssets().open(photoAssetPath);
                                    WallpaperManager.getInstance(this).setStream(is);
                                    is.close();
                                } catch (IOException e) {
                                    wallpaperSetPending = false;
                                    Toast toast = Toast.makeText(this,
                                            R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }

                        } catch (NullPointerException exc1) {
                        }
                    }
                }
            }
        }
    }


    /**
     * Both are computed in onCreate from the display size; columnWidth also becomes the square
     * thumbnail size.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    private final static int LIST_LAYOUT = 0;
    private final static int GRID_LAYOUT = 1;

    /**
     * Starts as grid and is not reassigned in this class; the list branch in onCreate is kept for
     * LIST_LAYOUT.
     */
    private int layoutMode = GRID_LAYOUT;


    /**
     * Registers the wallpaper receiver, resolves galleryId, and builds the photo grid. The column
     * width is a third of the shorter screen side, and the count is rounded up so that columns
     * cover the full width.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the grid is built so that any wallpaper change during this activity's
        // life is seen; onDestroy removes it.
        registerReceiver(wallpaperChangedReceiver, filter);

        if (galleryId == -1) galleryId = AppIdResolver.resolve(this);

        setActivityTitle(R.string.Photogallery_1596719201_93a0a8dc13_activity_title);
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Example with width 1000 and height 1600: min(333, 533) gives 333, and 1000/333 gives
            // 3 columns.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Continuing the example, 1000/333.0 is about 3.003, which is more than 3, so the
            // count becomes 4 and the width is recalculated as 1000/4 = 250. With width 1080 and
            // height 1920 the result is exactly 3 columns of 360.
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double) display.getWidth() / columnWidth) {
                // round up
                columnCount += 1;
            }

            // recalculate for round up values of columns
            columnWidth = display.getWidth() / columnCount;


            // Fixed size lets RecyclerView skip relayout of the list itself when item contents
            // change.
            recyclerView.setHasFixedSize(true);

            // The default branch falls back to a single-column list for any unknown mode.
            switch (layoutMode) {
                case LIST_LAYOUT:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case GRID_LAYOUT:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity passes itself as the click listener, so taps end in onValueReady;
            // columnWidth becomes each thumbnail's side.
            photoAdapter = new PhotoAdapter(this, columnWidth, this);

            // apply decoration to Grid for grid margins
            if (layoutMode == GRID_LAYOUT) {
                // Grid spacing is added only in grid mode, where items sit next to each other.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        AdBannerLoader.load(this, findViewById(R.id.contentAdLayout), AdPlacements.Placement.CONTENT);
    }


    /**
     * These lifecycle overrides only delegate to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy; it matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Handles the context menu built by PhotoViewHolder: the item id carries the adapter position
     * and the group id picks the action, with 1 for wallpaper and 3 for share.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // This local hides the selectedPhotoIndex field; the field is only written in the
        // wallpaper branch, where the permission callback needs it.
        final int selectedPhotoIndex = menuItem.getItemId();
        if (selectedPhotoIndex == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }

        // Group 2 is consumed with no action; unknown groups go to the base class.
        switch (menuItem.getGroupId()) {
            case 1:
                // Writing to shared storage needs WRITE_EXTERNAL_STORAGE, so the wallpaper waits
                // until it is granted; with the permission already held it proceeds at once.
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    this.selectedPhotoIndex = selectedPhotoIndex;
                    // runtime permissions
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // If the user declined before, a dialog explains why first; only its
                        // positive button goes on to the system request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String msg = getString(R.string.file_save_permission_request);
                            // One listener serves both buttons and acts only on BUTTON_POSITIVE,
                            // so Cancel just closes the dialog.
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1596719201_93a0a8dc13.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(msg)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create()
                                    .show();

                        } else {
                            // Storage permission has not been granted yet. Request it directly.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {
                        // The permission is already held, so the wallpaper is applied now without
                        // waiting for a callback.
                        applyWallpaper(selectedPhotoIndex);
                    }
                } // end if (wallpaperEnabled) {

                return true;
            case 2:

                return true;
            // Sharing sends a content Uri served by the app's FileAssetProvider for the asset
            // path, so nothing is copied to storage and no permission is needed.
            case 3:
                Intent intent = null;
                if (shareEnabled) {
                    Intent imgIntent = new Intent(android.content.Intent.ACTION_SEND);
                    imgIntent.setType("image/jpeg");
                    String photoAssetPath = getPhotoAssetPath(selectedPhotoIndex);
                    if ("" != photoAssetPath) {
                        // The provider authority is followed by the asset path relative to the
                        // assets root, for example the gallery_0 folder and then the file name.
                        imgIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                "content://com.ixlerel.dev637521.app862534.provider.FileAssetProvider/" +
                                        photoAssetPath
                        ));

                        intent = Intent.createChooser(imgIntent, getString(R.string.share_using));
                    }

                }
                if (intent != null) {
                    startActivity(intent);
                }
                return true;

            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    /**
     * Request code 2 matches the code set in the wallpaper branch; when granted, the photo
     * remembered in the selectedPhotoIndex field is applied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A denied or cancelled request does nothing and returns without calling the base
            // class.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(selectedPhotoIndex);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Supplies one square thumbnail cell per entry of the photo_index_files array. Images are
     * loaded through BitmapLoader by asset path, and the cell's size and tap listener are passed
     * to each view holder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private BitmapLoader thumbnailCache = null;
        private int thumbnailSize;
        private IntValueListener clickListener;

        Resources resources;

        String[] photoFileNames;
        /**
         * This array lists thumbnail files; full-size paths come from the separate photo_files
         * array in getPhotoAssetPath, matched by position.
         */
        int photoFilesResId = R.array.Photogallery_1596719201_93a0a8dc13_photo_index_files;

        public PhotoAdapter(Context context, int thumbnailSize, IntValueListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.thumbnailCache = BitmapLoader.create(context);
            resources = context.getResources();
            photoFileNames = resources.getStringArray(photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }


        @Override
        public final int getItemCount() {
            return photoFileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder pvh = (PhotoViewHolder) holder;
            if (pvh != null && pvh.thumbnail != null) {
                // The prefix matches the gallery_0 folder that getPhotoAssetPath uses.
                String fileName = "Photogallery_1596719201_93a0a8dc13/gallery_0/"  + photoFileNames[position];
                ThumbnailTarget thumbnailTarget = new ThumbnailTarget(pvh.thumbnail, fileName);
                // The tag marks the view with the file it expects before loading starts; it is
                // cleared once a drawable is set directly from load's return value.
                pvh.thumbnail.setTag(fileName);
                // A non-null result is an image that is ready now; otherwise the view is left to
                // thumbnailTarget.
                final BitmapDrawable thumbnail = thumbnailCache.load(fileName, thumbnailTarget);
                if (thumbnail != null) {
                    pvh.thumbnail.setImageDrawable(thumbnail);
                    pvh.thumbnail.setTag(null);
                }
            }
        }

        /**
         * The inflated cell gets the adapter's thumbnail size and the activity as listener.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, thumbnailSize, clickListener);
        }

        /**
         * Holds one grid cell: a plain tap reports the position to the listener, and a long press
         * builds a context menu whose item ids are that position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private IntValueListener listener;

            public PhotoViewHolder(View itemView, int thumbnailSize, IntValueListener clickListener) {
                super(itemView);

                this.listener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one of its entries would be
                // shown.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                // Forces the thumbnail to a thumbnailSize square; LinearLayout params are used,
                // matching the cell layout's container.
                if (thumbnail != null) {
                    android.widget.LinearLayout.LayoutParams params =
                            new android.widget.LinearLayout.LayoutParams(
                                    thumbnailSize,  //width
                                    thumbnailSize); //height
                    thumbnail.setLayoutParams(params);
                }
            }

            /**
             * Reports the holder's current adapter position, which stays correct after items move.
             */
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    final int index_position = getAdapterPosition();
                    listener.onValueReady(index_position);
                }
            }

            /**
             * Group ids 1 and 3 are the values that onContextItemSelected switches on, and the
             * item id is the position it reads back.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                final int index_position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, index_position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, index_position, 0, R.string.photo_context_menu_share);
                }
            }

        } // end Inner Class for ViewHolder

    } // end Inner Class for Adapter


    /**
     * Receives ACTION_WALLPAPER_CHANGED and reads the activity's wallpaperSetPending flag, so it
     * is a non-static inner class.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Changes made by other apps arrive while the flag is clear and produce no toast.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                // Cleared after one toast, so each write raises at most one message.
                wallpaperSetPending = false;
            }
        }
    }

}
