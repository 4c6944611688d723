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
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/** The launcher's grid screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GridScreenTest {

	private static final String[] PHOTOS = { "red.jpg", "green.jpg", "blue.jpg", "yellow.jpg" };
	private static final int WALLPAPER = 0, SHARE = 1;

	private Application app;
	private Photogallery_1596719201_93a0a8dc13 activity;
	private RecyclerView grid;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Photogallery_1596719201_93a0a8dc13.class).setup().get();
		grid = activity.findViewById(R.id.recycler);
	}

	private View cell(int position) {
		return grid.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Long-presses a cell and picks an item of its context menu. */
	private void chooseFromContextMenu(int position, int item) {
		activity.openContextMenu(cell(position));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void gridShowsEachPhotoInItsOwnCell() throws Exception {
		assertEquals("Photos", activity.getTitle().toString());
		assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(PHOTOS.length, grid.getAdapter().getItemCount());
		assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());

		idleUntil(() -> {
			for (int i = 0; i < PHOTOS.length; i++)
				if (((ImageView) cell(i).findViewById(R.id.thumbnail)).getDrawable() == null)
					return false;
			return true;
		});
		for (int i = 0; i < PHOTOS.length; i++) {
			ImageView thumbnail = cell(i).findViewById(R.id.thumbnail);
			assertEquals(PHOTOS[i], centre(PHOTOS[i]), centre(thumbnail.getDrawable()));
			assertNull(thumbnail.getTag());
		}
	}

	@Test
	public void tapOpensThePagerOnThatPhoto() {
		cell(2).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Photogallery_1596719201_93a0a8dc13_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("index_position", -1));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void longPressOpensTheContextMenu() {
		activity.openContextMenu(cell(1));

		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Photo", shadowOf(menu).getTitle().toString());
		assertEquals(2, menu.getListView().getAdapter().getCount());
		assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(WALLPAPER).toString());
		assertEquals("Share", menu.getListView().getAdapter().getItem(SHARE).toString());
	}

	@Test
	public void setAsWallpaperSavesACopyAndStartsTheChooser() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		chooseFromContextMenu(1, WALLPAPER);
		Intent attach = startedChooserTarget(activity);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		assertEquals("content", attach.getData().getScheme());
		assertArrayEquals(asset("green.jpg"), readAll(new FileInputStream(savedWallpaper("wallpaper.jpg"))));
		assertEquals(savedWallpaper("wallpaper.jpg").getAbsolutePath(), shadowOf(app.getContentResolver())
				.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));

		// the name is taken now, so the next copy counts up
		chooseFromContextMenu(2, WALLPAPER);
		assertNotNull(startedChooserTarget(activity).getData());
		assertArrayEquals(asset("blue.jpg"), readAll(new FileInputStream(savedWallpaper("wallpaper1.jpg"))));
	}

	@Test
	public void wallpaperPermissionBranches() throws Exception {
		String[] storage = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		int[] denied = { PackageManager.PERMISSION_DENIED };
		int[] granted = { PackageManager.PERMISSION_GRANTED };

		chooseFromContextMenu(3, WALLPAPER);
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

		// a denial, or an answer to another request, sets nothing
		activity.onRequestPermissionsResult(2, storage, denied);
		activity.onRequestPermissionsResult(7, storage, granted);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// a grant applies the position saved before the request
		shadowOf(app).grantPermissions(storage);
		activity.onRequestPermissionsResult(2, storage, granted);
		assertEquals(Intent.ACTION_ATTACH_DATA, startedChooserTarget(activity).getAction());
		assertArrayEquals(asset("yellow.jpg"), readAll(new FileInputStream(savedWallpaper("wallpaper.jpg"))));

		// with the rationale due, the dialog's OK sends the request (a new screen: one request at a time)
		shadowOf(app).denyPermissions(storage);
		setUp();
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
		chooseFromContextMenu(0, WALLPAPER);
		android.support.v7.app.AlertDialog rationale =
				(android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertNull(shadowOf(activity).getNextStartedActivity());
		rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withoutAnAppForAttachDataTheWallpaperIsSetDirectly() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(app).checkActivities(true);

		chooseFromContextMenu(0, WALLPAPER);
		assertNull(shadowOf(activity).getNextStartedActivity());
		WallpaperManager wallpaper = WallpaperManager.getInstance(app);
		Bitmap set = shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(centre("red.jpg"), centre(set));

		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

		// a change with nothing pending is not announced
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void shareStreamsTheAssetThroughFileAssetProvider() throws Exception {
		chooseFromContextMenu(2, SHARE);

		Intent send = startedChooserTarget(activity);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.ixlerel.dev637521.app862534.provider.FileAssetProvider/"
				+ TestSupport.GALLERY + "blue.jpg", stream.toString());
		assertArrayEquals(asset("blue.jpg"), readAll(app.getContentResolver().openInputStream(stream)));
	}
}
