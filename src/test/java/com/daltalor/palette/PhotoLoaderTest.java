/*
 * Robolectric tests for PhotoLoader's static helpers. setUp draws an 800x600 PNG, red on its left
 * half and blue on its right, into the activity's cache directory. It then points PhotoProvider at
 * that file and registers the provider under the authority "photos", so both file Uris and content
 * Uris reach the same bytes. The tests open the photo with openUri and pass the descriptor on to
 * loadFittedBitmap or decodeBitmap. They compare the decoded sizes against computeScale and check
 * the chooser intent that pickImage starts.
 */
package com.daltalor.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoLoaderTest {
	private Activity activity;
	private File photo;

	/** Serves the test photo for any content Uri. */
	public static class PhotoProvider extends ContentProvider {
		/**
		 * Static so that setUp can set it before Robolectric creates the provider instance; it
		 * must be assigned before any openFile call.
		 */
		static File file;
		@Override public boolean onCreate() { return true; }
		@Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		}
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	// A landscape photo, 800x600, red on its left half and blue on its right.
	@Before
	public void setUp() throws Exception {
		// The fully set-up activity supplies both the Context that PhotoLoader needs and the cache
		// directory for the photo.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Fill everything blue first, then clip to x 0..400 before filling red, so only the left
		// half turns red.
		canvas.drawColor(Color.BLUE);
		canvas.clipRect(0, 0, 400, 600);
		canvas.drawColor(Color.RED);
		photo = new File(activity.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Must come before setupContentProvider so that the provider sees the file on its first
		// openFile.
		PhotoProvider.file = photo;
		Robolectric.setupContentProvider(PhotoProvider.class, "photos");
	}

	@Test
	public void openUriOpensFilesAndContentAndGivesNullForAMissingFile() throws Exception {
		ParcelFileDescriptor pfd = PhotoLoader.openUri(activity, Uri.fromFile(photo));
		assertNotNull(pfd);
		pfd.close();
		pfd = PhotoLoader.openUri(activity, Uri.parse("content://photos/1"));
		assertNotNull(pfd);
		PhotoLoader.closeQuietly(pfd);
		// A file Uri to a file that does not exist must give null rather than throw, and
		// closeQuietly must accept that null.
		assertNull(PhotoLoader.openUri(activity, Uri.fromFile(new File(photo.getParent(), "none.png"))));
		PhotoLoader.closeQuietly(null);
	}

	@Test
	public void loadFittedBitmapTurnsALandscapePhotoForAPortraitTargetAndClosesIt() {
		ParcelFileDescriptor pfd = PhotoLoader.openUri(activity, Uri.fromFile(photo));
		// The source is landscape (800x600) and the target is portrait (60x100). The asserts need
		// the red left half to end up at the top (30,10) and the blue right half at the bottom
		// (30,90).
		Bitmap fitted = PhotoLoader.loadFittedBitmap(pfd, 60, 100);
		assertEquals(60, fitted.getWidth());
		assertEquals(100, fitted.getHeight());
		assertEquals(Color.RED, fitted.getPixel(30, 10));
		assertEquals(Color.BLUE, fitted.getPixel(30, 90));
		// getFd on a closed ParcelFileDescriptor throws IllegalStateException, so reaching the
		// AssertionError means loadFittedBitmap did not close the descriptor it was given.
		try {
			pfd.getFd();
			throw new AssertionError("descriptor left open");
		} catch (IllegalStateException closed) {
		}
	}

	@Test
	public void decodeBitmapScalesByComputeScale() throws Exception {
		ParcelFileDescriptor pfd = PhotoLoader.openUri(activity, Uri.fromFile(photo));
		Bitmap decoded = PhotoLoader.decodeBitmap(pfd, 200, 150);
		pfd.close();
		// The test only fixes that the scale is below one and that each decoded side equals
		// round(source side × scale), not the scale's exact value.
		float scale = PhotoLoader.computeScale(200, 150, 800, 600);
		assertTrue(scale < 1.0f);
		assertEquals(Math.round(800 * scale), decoded.getWidth());
		assertEquals(Math.round(600 * scale), decoded.getHeight());

		// Below one half the decoder subsamples first, and the matrix only scales the rest.
		FileOutputStream out = new FileOutputStream(photo);
		// Overwrites the shared photo with a blank 1600x1200 image so the scale falls below one
		// half. With subsampling plus the matrix, the final size must still come out as round(1600
		// × scale) by round(1200 × scale).
		Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		pfd = PhotoLoader.openUri(activity, Uri.fromFile(photo));
		decoded = PhotoLoader.decodeBitmap(pfd, 200, 150);
		pfd.close();
		scale = PhotoLoader.computeScale(200, 150, 1600, 1200);
		assertTrue(scale < 0.5f);
		assertEquals(Math.round(1600 * scale), decoded.getWidth());
		assertEquals(Math.round(1200 * scale), decoded.getHeight());
	}

	@Test
	public void pickImageStartsAnImageChooserWithTheRequestCode() {
		// The request code 7 must come back unchanged in the recorded start-for-result.
		PhotoLoader.pickImage(activity, 7);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(7, started.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
		// The chooser wraps the real GET_CONTENT intent in EXTRA_INTENT, so the type check is made
		// on that inner intent.
		Intent target = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, target.getAction());
		assertEquals("image/*", target.getType());
	}
}
