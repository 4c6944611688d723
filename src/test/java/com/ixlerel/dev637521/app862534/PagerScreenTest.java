package com.ixlerel.dev637521.app862534;

import static com.ixlerel.dev637521.app862534.TestSupport.asset;
import static com.ixlerel.dev637521.app862534.TestSupport.centre;
import static com.ixlerel.dev637521.app862534.TestSupport.idleUntil;
import static com.ixlerel.dev637521.app862534.TestSupport.readAll;
import static com.ixlerel.dev637521.app862534.TestSupport.savedWallpaper;
import static com.ixlerel.dev637521.app862534.TestSupport.startedChooserTarget;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;

/** The pager screen, started as the grid starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PagerScreenTest {

	private Application app;
	private ActivityController<Photogallery_1596719201_93a0a8dc13_Content> controller;
	private Photogallery_1596719201_93a0a8dc13_Content activity;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// FileProvider caches its roots statically, and each test has a files dir of its own
		ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
		open(new Intent(app, Photogallery_1596719201_93a0a8dc13_Content.class).putExtra("index_position", 2));
	}

	private void open(Intent intent) {
		controller = Robolectric.buildActivity(Photogallery_1596719201_93a0a8dc13_Content.class, intent).setup();
		activity = controller.get();
	}

	private View page(int index) {
		return activity.photoAdapter.fragmentRefs.get(index).get().getView();
	}

	private void swipeTo(int index) {
		activity.pager.setCurrentItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Checks that the page shows its photo, its title and a hidden caption. */
	private void assertPageShows(int index, String photo, String title) throws Exception {
		ImageView photoView = page(index).findViewById(R.id.photo);
		idleUntil(() -> photoView.getDrawable() != null);
		assertEquals(centre(photo), centre(photoView.getDrawable()));
		assertEquals(title, ((TextView) page(index).findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, page(index).findViewById(R.id.caption).getVisibility());
	}

	@Test
	public void opensAtTheGivenPhotoAndSwipesWithCaptionsHidden() throws Exception {
		assertEquals(2, activity.pager.getCurrentItem());
		assertPageShows(2, "blue.jpg", "Blue");

		// a page swiped to takes the screen's caption state, whatever it showed before
		((PhotoViewerFragment) activity.photoAdapter.fragmentRefs.get(3).get()).setCaptionsVisible(true, false);
		swipeTo(3);
		assertPageShows(3, "yellow.jpg", "Yellow");

		open(new Intent(app, Photogallery_1596719201_93a0a8dc13_Content.class));
		assertEquals(0, activity.pager.getCurrentItem());
		assertPageShows(0, "red.jpg", "Red");
	}

	@Test
	public void setAsWallpaperFromTheOptionsMenu() throws Exception {
		String[] storage = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

		// the grant applies the page shown when it arrives
		swipeTo(1);
		shadowOf(app).grantPermissions(storage);
		activity.onRequestPermissionsResult(2, storage, new int[] { PackageManager.PERMISSION_GRANTED });
		Intent attach = startedChooserTarget(activity);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		assertNotNull(attach.getData());
		assertArrayEquals(asset("green.jpg"), readAll(new FileInputStream(savedWallpaper("wallpaper.jpg"))));

		// with the permission held, no app for ATTACH_DATA: set through WallpaperManager, then toasted
		shadowOf(app).checkActivities(true);
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertNull(shadowOf(activity).getNextStartedActivity());
		Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(centre("green.jpg"), centre(set));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void wallpaperPermissionBranches() {
		String[] storage = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

		// a denial, or an answer to another request, sets nothing
		activity.onRequestPermissionsResult(2, storage, new int[] { PackageManager.PERMISSION_DENIED });
		activity.onRequestPermissionsResult(2, storage, new int[0]);
		activity.onRequestPermissionsResult(5, storage, new int[] { PackageManager.PERMISSION_GRANTED });
		assertNull(shadowOf(activity).getNextStartedActivity());

		// with the rationale due, the dialog's OK sends the request
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertNull(shadowOf(activity).getLastRequestedPermission());
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void shareFromTheActionBarSendsACopyThroughFileProvider() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("share is on the action bar", activity.findViewById(R.id.share));
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.share).getIcon());

		shadowOf(activity).clickMenuItem(R.id.share);
		Intent send = startedChooserTarget(activity);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
		assertTrue(new File(app.getFilesDir(), stream.getLastPathSegment()).exists());
		assertArrayEquals(asset("blue.jpg"), readAll(app.getContentResolver().openInputStream(stream)));

		// a file in place of the files folder makes the next copy fail, as unwritable storage would
		File files = app.getFilesDir();
		for (File copy : files.listFiles())
			copy.delete();
		assertTrue(files.delete() && files.createNewFile());
		shadowOf(activity).clickMenuItem(R.id.share);
		assertNull("nothing to share, nothing started", shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void longPressOnThePhotoActsOnTheCurrentPage() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		swipeTo(3);

		activity.openContextMenu(page(3).findViewById(R.id.photo));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Photo", shadowOf(menu).getTitle().toString());
		assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
		assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());
		shadowOf(menu).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		Uri stream = startedChooserTarget(activity).getParcelableExtra(Intent.EXTRA_STREAM);
		assertArrayEquals(asset("yellow.jpg"), readAll(app.getContentResolver().openInputStream(stream)));

		activity.openContextMenu(page(3).findViewById(R.id.photo));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_ATTACH_DATA, startedChooserTarget(activity).getAction());
		assertArrayEquals(asset("yellow.jpg"), readAll(new FileInputStream(savedWallpaper("wallpaper.jpg"))));
	}

	@Test
	public void noCaptionsItemAndTheCaptionStateSurvivesRecreation() throws Exception {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertNull(menu.findItem(R.id.captions));
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));

		controller.recreate();
		activity = controller.get();
		assertPageShows(2, "blue.jpg", "Blue");
		swipeTo(1);
		assertPageShows(1, "green.jpg", "Green");
	}

	@Test
	public void runsInThePinnedDetailTheme() {
		assertEquals(R.style.DetailOverrides_PinnedNoImage,
				(int) ReflectionHelpers.getField(activity, "mThemeResource"));
	}

	@Test
	public void photoAssetPathIsEmptyOutOfRange() {
		assertEquals("", callGetPhotoAssetPath(-1));
		assertEquals("", callGetPhotoAssetPath(4));
		assertEquals(TestSupport.GALLERY + "yellow.jpg", callGetPhotoAssetPath(3));
	}

	private String callGetPhotoAssetPath(int index) {
		return ReflectionHelpers.callInstanceMethod(activity, "getPhotoAssetPath",
				ReflectionHelpers.ClassParameter.from(int.class, index));
	}
}
