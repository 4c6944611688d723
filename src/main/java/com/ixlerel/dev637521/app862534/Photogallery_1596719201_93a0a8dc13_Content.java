/*
 * Shows a swipeable gallery of photos bundled as app assets, with one PhotoViewerFragment per
 * page, and lets the user share a photo, set it as wallpaper or toggle captions. File names,
 * titles and captions come from parallel string arrays, and a page index selects the same entry in
 * each array. Sharing copies the asset into private storage and hands out a FileProvider URI.
 * Setting a wallpaper first checks the external-storage write permission, then either streams the
 * asset into WallpaperManager or copies it into the public Pictures folder and offers an
 * attach-data chooser. captionsVisible is shared state: it is saved and restored across
 * recreation, passed to each new fragment, and pushed to live fragments through the adapter's
 * weak-reference map, while wallpaperSetPending links a direct wallpaper set to the receiver that
 * confirms it.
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
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1596719201_93a0a8dc13_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Besides the starting caption state, this flag decides whether onCreateOptionsMenu keeps the
	 * caption toggle item.
	 */
	private boolean captionDefault = false;
	private boolean captionsVisible = captionDefault;
	
	/**
	 * Read once when the activity is built. When false, the wallpaper menu items are left out and
	 * both wallpaper methods do nothing.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	
	private boolean shareEnabled = true;
	/**
	 * When true, onCreate opens the page given by the "index_position" intent extra instead of the
	 * first page.
	 */
	private boolean useIntentIndex = true;

	PhotoViewPager pager;
	/**
	 * Set to 2 before asking for permission. onRequestPermissionsResult only acts on code 2.
	 */
	private int permissionRequestCode;
	PhotoPagerAdapter photoAdapter;
	
	/**
	 * Stays null until onCreate creates it. Each fragment built by the adapter gets this same
	 * loader.
	 */
	private BitmapLoader bitmapLoader = null;

	// shows a toast once a pending wallpaper change has been applied
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
	
	// flag that indicates if wallpaper set in progress
	private boolean wallpaperSetPending = false;
	
	/**
	 * Static, so every instance of this activity shares one helper.
	 */
	private static AndromoActivity.AdHelper helper = new AndromoActivity.AdHelper();

	/**
	 * Copies the asset's bytes into file in 8 KB chunks until read returns -1, overwriting any
	 * existing content. An IOException is printed and rethrown so the caller can delete the
	 * partial file. Both streams are closed in finally, input first.
	 */
	private static void copyAssetStream(AssetFileDescriptor afd, File file) throws IOException {
		final int BUFFER_SIZE = 8192;
		InputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			byte[] buf = new byte[BUFFER_SIZE];
			bis = new BufferedInputStream(afd.createInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(file));
			int n;
			while ((n = bis.read(buf)) != -1) bos.write(buf, 0, n);
		} catch (IOException e) {
			e.printStackTrace();
			
			throw e;
		} finally {
			try {
				if (bis != null) bis.close();
				if (bos != null) bos.close();
			} catch (IOException e) {
				e.printStackTrace();
				
				throw e;
			}
		}
	}
	
	/**
	 * Looks up the MediaStore images row whose DATA column equals the file's absolute path and
	 * returns its content URI, so id 42 gives EXTERNAL_CONTENT_URI/42. With no match, a new row is
	 * inserted if the file exists and the insert result is returned. A missing file gives null.
	 * The cursor is closed on every path.
	 */
	private static Uri getMediaStoreUri(Context context, File imageFile) {
		String imagePath = imageFile.getAbsolutePath();
		
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { imagePath }, null);
		
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null) cursor.close();
			if (imageFile.exists()) {    
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, imagePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}
	
	private static String buildUniqueFileUri(final String folderPath, final String fileNameWithoutExt, final String fileExtension) {
		String fileName = fileNameWithoutExt + fileExtension;
		int cnt = 0;
		File file = new File(folderPath, fileName);
		while (file.exists()) {
			cnt++;
			fileName = fileNameWithoutExt + cnt + fileExtension;
		    file = new File(folderPath, fileName);
		}
		return "file://" + folderPath + File.separator + fileName;
	}
	
	/**
	 * Copies the photo asset into the public pictures folder.
	 * 
	 * @return URI of the target file or null
	 */
	private Uri copyAssetToPictures(int index, boolean saveAsWallpaper) {
		// An empty result from getPhotoAssetPath means the index has no photo, and the method then
		// returns null.
		String path = getPhotoAssetPath(index);
		if (path != "") {
			Uri assetFile = Uri.parse(path);
			if (assetFile != null) {
				String folderName = "Horse Wallpaper";
				String fileName = assetFile.getLastPathSegment();
				// The extension keeps its dot, so "a.png" gives ".png".
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));
				if (saveAsWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						// Wallpaper copies are named "wallpaper" plus the original extension.
						// Repeated saves therefore become wallpaper1, wallpaper2 and so on through
						// buildUniqueFileUri.
						fileName = "wallpaper";
					} else {
						fileExtension = ".jpg";
						fileName = "wallpaper";
					}
				} else {
					if (fileName != null && !"".equals(fileName)) {
						// leave as is
					} else {
						fileExtension = ".jpg";
						fileName = "image";
					}
				}
					
				// ensure folder exists and create it if needed
				File path2save = null;
				// FROYO and later use the platform's public Pictures directory. Older versions
				// build the same path by hand under the external storage root.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					path2save = new File(
						android.os.Environment.getExternalStoragePublicDirectory(
					            android.os.Environment.DIRECTORY_PICTURES), File.separator + folderName);
				} else {
					path2save = new File(android.os.Environment.getExternalStorageDirectory() 
						+ File.separator + "Pictures" + File.separator + folderName);
				}
			    // check if folder exists
				if (!path2save.exists()) {
			        // create folder
			        path2save.mkdirs();
			    }
				String folder = path2save.getAbsolutePath();
				String uri = null;
				if (folder != null) {
					uri = buildUniqueFileUri(folder, fileName, fileExtension);
				}
				Uri targetUri = null;
				File targetFile = null;
				if (uri != null) {
					targetUri = Uri.parse(uri);
					if (targetUri != null) {
						targetFile = new File(targetUri.getPath());
					}
				}
				if (targetFile != null) {
					try {
						// openFd takes the path relative to the assets root, the same form
						// getPhotoAssetPath returns.
						AssetFileDescriptor afd = getResources().getAssets().openFd(path);
						copyAssetStream(afd, targetFile);
						
						// notify media scanner
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
					} catch (IOException e) {
						e.printStackTrace();
						// Deletes the partial copy so no broken image is left in the public
						// folder.
						targetFile.delete();
					}
				}
				// The URI is returned even when the copy threw. A partial copy is deleted then, so
				// getMediaStoreUri finds no file and gives null.
				return targetUri;
			}
		}
		return null;
	}
	
	/**
	 * One listener serves both buttons and tells them apart by its button argument.
	 */
	private void showConfirmDialog(final String text, final DialogInterface.OnClickListener onClick) {
		new android.support.v7.app.AlertDialog.Builder(this)
			.setMessage(text)
			.setPositiveButton(android.R.string.ok, onClick)
			.setNegativeButton(android.R.string.cancel, onClick)
			.create()
			.show();
	}
	
	/**
	 * Copies the asset into the internal files directory under a millisecond-timestamp name plus
	 * the original extension, such as <millis>.png. It then wraps the file in a FileProvider URI
	 * with authority package name + ".provider" and grants the receiving app read access. Any
	 * exception during the copy or the URI lookup makes it return null.
	 */
	private Intent createShareIntent(int index) {
		if (shareEnabled) {			
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			String path = getPhotoAssetPath(index);
			if (path != "") {
				String fileExtension = path.substring(path.lastIndexOf("."));
				
				String fileName = System.currentTimeMillis() + fileExtension;

				File file = new File(this.getFilesDir(), fileName);
				
				try {
					InputStream in = getAssets().open(path);
					int size = 1024;
					byte[] buffer = new byte[size];
					FileOutputStream fout = new FileOutputStream(file);
					int n = 0;

					// Copies in 1 KB chunks. The loop ends when read returns 0 or -1.
					while ((n = in.read(buffer, 0, size)) > 0)
						fout.write(buffer, 0, n);
					
					fout.close();
					in.close();
				
					Uri photoFileUri = FileProvider.getUriForFile(
							getApplicationContext(), getPackageName() + ".provider", file);
					
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.putExtra(Intent.EXTRA_STREAM, photoFileUri);
					
					return share;
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}
	
	/**
	 * Callers check for null before startActivity. null comes back when sharing is off or the
	 * share intent could not be built.
	 */
	private Intent createShareChooser(int index) {
		if (shareEnabled) {
			Intent share = createShareIntent(index);
			if (share != null) {
				return Intent.createChooser(share, getString(R.string.share_using));
			}
		}
		return null;
	}
	
	/**
	 * Maps a page index to an asset path in the fixed gallery folder, so an entry "p.jpg" becomes
	 * ".../gallery_0/p.jpg". An index out of range or an empty entry gives "".
	 */
	private String getPhotoAssetPath(int index) {
		Resources res = getResources();
		final String galleryPath = "Photogallery_1596719201_93a0a8dc13/gallery_0";
		String[] photoFiles = res.getStringArray(
				R.array.Photogallery_1596719201_93a0a8dc13_photo_files);
		// Because of this bounds check, callers may pass any index, including -1.
		if (index >= 0 && index < photoFiles.length && !photoFiles[index].equals("")) {
			return galleryPath + "/" + photoFiles[index];
		}
		return "";
	}

	/**
	 * On GINGERBREAD and later, or when WallpaperSupport requires a chooser, this delegates to the
	 * chooser path. Otherwise it streams the asset straight into WallpaperManager.
	 */
	private void applyWallpaper(int index) {
		if (wallpaperEnabled) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserRequired()) {
				setAsWallpaperIntent(index);
			} else {
				String wallpaperPath = getPhotoAssetPath(index);
				if (wallpaperPath != "") {
					try {
						// Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast this
						// causes shows the success toast. It is cleared on failure so a later,
						// unrelated change shows none.
						wallpaperSetPending = true;
						InputStream is = getResources().getAssets().open(wallpaperPath);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						manager.setStream(is);
						is.close();
					} catch (IOException e) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}			
		}
	}
	
	/**
	 * Copies the photo into public Pictures, resolves a MediaStore URI for the copy and offers
	 * ACTION_ATTACH_DATA in a chooser so the user picks the app that sets it. If no activity
	 * handles the chooser, the WallpaperSupport fallback is shown when present. Otherwise the
	 * asset is streamed directly, as in applyWallpaper.
	 */
	private void setAsWallpaperIntent(int index) {
		if (wallpaperEnabled) {
			String originalPath = getPhotoAssetPath(index);
			if (originalPath != "") {
				// wallpaperEnabled is true inside this branch, so the copy is always named
				// "wallpaper".
				Uri wallpaperUri = copyAssetToPictures(index, wallpaperEnabled);
				Uri fileUri = getMediaStoreUri(this, new File(wallpaperUri.getPath()));
				if (fileUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				    intent.setDataAndType(fileUri, "image/*");
				    intent.putExtra("mimeType", "image/*");
				    // grant read and write access to the receiving app
		            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		            String chooserTitle = getString(R.string.set_as_chooser_title);
				    Intent chooser = Intent.createChooser(intent, chooserTitle);
				    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	    	
				    try {
				    	startActivity(chooser);
				    } catch (ActivityNotFoundException e) {
				    	if (WallpaperSupport.hasFallback()) {
				    		WallpaperSupport.showFallback(this);
				    	} else {
				    		// fall-back
				    		try {
								if (originalPath != "") {
									try {
										wallpaperSetPending = true;
										InputStream is = getResources().getAssets().open(originalPath);
										WallpaperManager manager = WallpaperManager.getInstance(this);
										manager.setStream(is);
										is.close();
									} catch (IOException ioe) {
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										return;
									}
								}
							} catch (NullPointerException npe) {
								return;
							}
				    	}
				    }					
				}
			}
		}
	}

	int galleryId = -1;
	
	/**
	 * Asks for the write permission if it is missing, either straight away or after a rationale
	 * dialog whose OK button sends the request. The answer arrives in onRequestPermissionsResult
	 * with code 2. If the permission is already granted, the wallpaper for the current page is
	 * applied at once.
	 */
	private void requestWallpaperPermission() {
		permissionRequestCode = 2;
		// check for permission to save wallpaper to external storage
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 
				PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// We can request the permission. 
				showConfirmDialog(getString(R.string.file_save_permission_request), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int button) {
							switch (button) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Photogallery_1596719201_93a0a8dc13_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
									permissionRequestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								// negative clicks are ignored
								break;
							}
						}
					}
				);
			} else {
				// No explanation needed; request the permission
				ActivityCompat.requestPermissions(this,
		                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                2);
			}
		} else {
			applyWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Dispatches by the group ids that onCreateContextMenu uses: 1 sets the wallpaper and 3
	 * shares. Group 2 is consumed without action, and every other group goes to super.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int index = pager.getCurrentItem();
		if (index != -1) {
			switch (item.getGroupId()) {
				case 1: // Set as wallpaper
					if (wallpaperEnabled) requestWallpaperPermission();
					return true;
				case 2:
					return true;
				case 3: // Share photo
					if (shareEnabled) {
						Intent share = createShareChooser(index);
						if (share != null) startActivity(share);
					}
					return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Builds one fragment per entry of the photo-files array. FragmentStatePagerAdapter may
	 * destroy and recreate off-screen pages, so fragmentRefs keeps weak references by position for
	 * the caption toggle to reach live fragments without keeping them alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The count comes only from the file-name array. getItem indexes the titles and
			// captions arrays with the same position, so those arrays must be at least this long.
			return getResources().getStringArray(
					R.array.Photogallery_1596719201_93a0a8dc13_photo_files).length;
		}

		@Override
		public Fragment getItem(int index) {
			Resources res = getResources();
			if (res != null) {
				String[] photoFileNames = res.getStringArray(
						R.array.Photogallery_1596719201_93a0a8dc13_photo_files);
				String[] photoTitles = res.getStringArray(
						R.array.Photogallery_1596719201_93a0a8dc13_photo_titles);
				String[] photoCaptions = res.getStringArray(
						R.array.Photogallery_1596719201_93a0a8dc13_photo_captions);
				if (photoFileNames != null && photoTitles != null && photoCaptions != null) {
					// "gallery_" + 0 builds the same folder as getPhotoAssetPath. captionsVisible
					// is read now, so a recreated page gets the latest toggle state.
					return PhotoViewerFragment.newInstance(
							"Photogallery_1596719201_93a0a8dc13/gallery_" + 0 + "/" + photoFileNames[index], 
							photoTitles[index], 
							photoCaptions[index],
							captionsVisible,
							bitmapLoader);
				}
			}
			return null;
		}
		
		@Override
		public void destroyItem(final ViewGroup container, final int position, final Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays after destroy but now yields null, which the caption toggle
			// skips.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) ref.clear();
		}
		
		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			// super returns the existing fragment for the position or creates one through getItem.
			// The cast expects a PhotoViewerFragment. applyCaptionState also calls this method,
			// which refreshes the map.
			final Object result = super.instantiateItem(container, position);
			if (result != null) {
				final PhotoViewerFragment fragment = (PhotoViewerFragment) result;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) ref.clear();
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return result;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * An inner class, so it can read and clear the activity's wallpaperSetPending. Wallpaper
	 * changes not marked pending show no toast.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// An Intent with action Intent.ACTION_WALLPAPER_CHANGED was just received.
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	    
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Captions are restored before the adapter is created so the first fragments get the right
		// state. The receiver registered here is unregistered in onDestroy.
		super.onCreate(savedInstanceState);
		
		setActivityTitle(R.string.Photogallery_1596719201_93a0a8dc13_activity_title);
		
		// restore captions state
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionDefault;
		}
		
		bitmapLoader = BitmapLoader.create(this);
		// register for ACTION_WALLPAPER_CHANGED
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangedReceiver, filter);
		
		photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// add small spacing to show the left and right slide images
		int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());
		pager.setPageMargin(marginPx);
		pager.setAdapter(photoAdapter);
		pager.setOnPageChangeListener(this);
		
		// init index position by intent extra
		if (useIntentIndex) {
			final Bundle extras = getIntent().getExtras();
			int index = -1;
			if (extras != null) index = extras.getInt("index_position", index);
			if (index != -1) {
				pager.setCurrentItem(index, false); // no smooth scroll
			}
		}
		LinearLayout contentAd = findViewById(R.id.contentAdLayout);
		AdBannerLoader.load(this, contentAd, AdPlacements.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Group ids 1 and 3 are the values onContextItemSelected switches on.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// The caption item is removed when captionDefault is false, so with the current
			// default the toggle is never shown.
			if (!captionDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			// The share item is added in code rather than from the menu resource, and it is always
			// shown as an action with an icon.
			MenuItem action = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (action != null) {
				action.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				action.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.set_as_wallpaper:
			requestWallpaperPermission();
			return true;
		case R.id.share:
			Intent share = createShareChooser(pager.getCurrentItem());
			if (share != null) startActivity(share);
			return true;
		case R.id.captions:
			// toggle captions for all pages and store current state in captionsVisible so
			// that it can be also passed to any fragment created in future
			captionsVisible = !captionsVisible;
			// The current page gets an animated change, and the other live pages switch at once.
			final int currentIndex = pager.getCurrentItem();
			// current page
			applyCaptionState(currentIndex, captionsVisible, true);
			// other pages
			for (int i = 0; i < photoAdapter.getCount(); i++) {
				Fragment cached = null;
				// Only fragments still referenced are updated. Destroyed pages pick up
				// captionsVisible when getItem recreates them.
				WeakReference<Fragment> ref = photoAdapter.fragmentRefs.get(i);
				if (ref != null) {
					cached = ref.get();
				}
				final PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
				if (i != currentIndex && fragment != null) {
					fragment.setCaptionsVisible(captionsVisible, false);
				}
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected boolean isContentActivity() {
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		// Matches the request code set in requestWallpaperPermission.
		case 2: {
			// If request is cancelled, the result arrays are empty
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyWallpaper(pager.getCurrentItem());
			}
			break;
		}
		default: 
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// save captions state
		if (outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
       	}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setupContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
		// Nothing to do.
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		// During a scroll, both the page at position and the page to its right can be visible, so
		// both get the current state. applyCaptionState ignores position + 1 when it lies past the
		// end.
		applyCaptionState(position, captionsVisible, false);
		applyCaptionState(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(final int position) {
		pager.currentFragment = null;
		applyCaptionState(position, captionsVisible, false);
	}

	/**
	 * Gets the fragment through instantiateItem, which returns the existing page or creates one,
	 * so state is never applied to a page the pager lacks. Indexes outside 0 to count - 1 are
	 * ignored.
	 */
	private void applyCaptionState(final int index, final boolean visible, 
			final boolean animate) {
		if (index >= 0 && index < photoAdapter.getCount()) {
			final PhotoViewerFragment fragment = (PhotoViewerFragment) 
					photoAdapter.instantiateItem(pager, index);
			if (fragment != null) fragment.setCaptionsVisible(visible, animate);
		}
	}
	
	@Override
	protected boolean isAdEnabled() {
		return helper.isAdEnabled(this, "none");
	}
	
	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public int getThemeResId() {
		// Swaps the two unpinned detail themes for their pinned counterparts. Any other theme is
		// returned unchanged.
		int theme = super.getThemeResId();
		switch (theme) { // use the pinned variants of the detail themes
		case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
			theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
			break;
		case R.style.DetailOverrides_UnpinnedNoImage:
			theme = R.style.DetailOverrides_PinnedNoImage;
			break;
		}
		return theme;
	}

	@Override
	protected final String getActivityType() {
		return "Photo";
	}
	
	@Override
	protected String getActivityTitle() {
		return getString(R.string.Photogallery_1596719201_93a0a8dc13_activity_title);
	}

	@Override
	public final void refreshAds() {
		super.refreshAds();
		LinearLayout contentAd = findViewById(R.id.contentAdLayout);
		// Reloads the content banner into the same layout that onCreate fills.
		AdBannerLoader.load(this, contentAd, AdPlacements.Placement.CONTENT);
	}
	
}
