/*
 * Turns a picked image into a bitmap of a requested size. pickImage starts the system chooser, and
 * openUri turns the returned Uri into a read-only descriptor. loadFittedBitmap then decodes a
 * subsampled RGB_565 bitmap through decodeSampled, which closes the descriptor. It then hands that
 * bitmap to fitBitmap, which center-crops it, turns landscape sources 90 degrees and scales the
 * result to exactly w by h. decodeBitmap with computeScale is a separate path that scales without
 * cropping and leaves the descriptor open. Failures come back as null.
 */
package com.daltalor.palette;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;

public class PhotoLoader {
	private static String TAG = "Photo";

	/**
	 * The body is empty, so the log calls in this class discard their messages; only the Log.e in
	 * decodeSampled reaches the system log.
	 */
	private static void log(String tag, String msg) {
	}

	/**
	 * Steps the factor down from 1 in fortieths until the scaled area is under 300000, or under
	 * both 1500000 and twice the target area. It then snaps to the exact width or height ratio if
	 * that side is within 10 percent of the target. Example: a 2000x1500 image with an 800x600
	 * target stops at 22/40, giving 1100x825, whose 907500 pixels are under 960000. Neither side
	 * is near 800 or 600, so the result is 0.55.
	 */
	public static float computeScale(int targetW, int targetH, int w, int h) {
		float maxFactor = 1.0f;
		final int TARGET_AREA = targetW * targetH;
		int w2 = w;
		int h2 = h;
		for (int i = 40; i > 0; i -= 1) {
			float scale = i * 1.0f / 40;
			maxFactor = scale;
			w2 = (int) (w * scale);
			h2 = (int) (h * scale);
			int area = w2 * h2;

			if (area < 300000 || area < 1500000 && area > 300000
					&& area < TARGET_AREA * 2) {
				break;
			}
		}

		if (w2 > targetW * 0.9f && w2 < targetW * 1.1f) {
			maxFactor = targetW * 1.0f / w;
		} else if (h2 > targetH * .9f && h2 < targetH * 1.1f) {
			maxFactor = targetH * 1.0f / h;
		}
		return maxFactor;
	}

	// center crop and fit bitmap to the given size
	public static Bitmap fitBitmap(Bitmap bitmap, int w, int h) {
		try {
			Bitmap fittedBitmap = null;
			try {
				Bitmap croppedBitmap = null;
				Rect rect = new Rect();
				boolean rotate = false;
				int orgW = bitmap.getWidth();
				int orgH = bitmap.getHeight();
				log(TAG, "dst image: wxh " + w + ", " + h);
				log(TAG, "external src image: wxh " + orgW + ", " + orgH);
				int d1 = orgW;
				int d2 = orgH;

				// check if any rotation is needed
				if (orgW > orgH) {
					rotate = true;
					d1 = orgH;
					d2 = orgW;
					log(TAG, "landscape image");
				}

				// Works on the upright source, where d1 is the short side and d2 the long side. If
				// the target is relatively wider, the full width is kept and the height is
				// cropped. Otherwise the width is cropped and d1 becomes the kept width, so the
				// scale of w/d1 always maps the kept width onto w.
				if (w * d2 > d1 * h) {
					int newH = d1 * h / w;
					rect.left = 0;
					rect.right = d1;
					rect.top = (d2 - newH) / 2;
					rect.bottom = rect.top + newH;
				} else {
					int newW = w * d2 / h;
					rect.left = (d1 - newW) / 2;
					rect.right = rect.left + newW;
					rect.top = 0;
					rect.bottom = d2;
					d1 = newW;
				}

				Rect dstRect = new Rect(0, 0, w, h);

				Matrix m = new Matrix();
				// matrix: center crop and scale
				float scale = w * 1.0f / d1;

				m.postScale(scale, scale);
				// if src image is landscape, then rotate it to dst

				if (rotate) {
					int x = rect.left;
					rect.left = rect.top;
					rect.right = rect.bottom;
					rect.top = x;
					rect.bottom = x + d1;
					m.postRotate(90);
				}

				croppedBitmap = Bitmap.createBitmap(bitmap, rect.left,
						rect.top, rect.width(), rect.height(), m, true);

				fittedBitmap = Bitmap.createBitmap(w, h,
						Bitmap.Config.RGB_565);

				Canvas cvs = new Canvas(fittedBitmap);

				cvs.drawBitmap(croppedBitmap, 0, 0, null);

				// createBitmap hands back an immutable input of the exact size itself; that one stays.
				if (croppedBitmap != bitmap) {
					croppedBitmap.recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
				fittedBitmap = null;
			} catch (Error e) {
				e.printStackTrace();
				fittedBitmap = null;
			}
			return fittedBitmap;
		} finally {
		}
	}

	/**
	 * decodeSampled closes pfd, so the descriptor is unusable after this call. fitBitmap does not
	 * recycle its input, so the decoded source is recycled here.
	 */
	public static Bitmap loadFittedBitmap(ParcelFileDescriptor pfd, int w, int h) {
		Bitmap src = decodeSampled(pfd, w, h);
		Bitmap fitted = null;
		if (src != null) {
			fitted = fitBitmap(src, w, h);
			if (!src.isRecycled()) {
				src.recycle();
			}
		}
		return fitted;
	}

	/**
	 * Returns null on any exception, including a Uri with no scheme; the caller owns a non-null
	 * result and releases it with closeQuietly.
	 */
	public static ParcelFileDescriptor openUri(Activity activity, Uri uri) {
		ParcelFileDescriptor pfd = null;
		try {
			if (uri.getScheme().equals("file")) {
				String imagePath = uri.getPath();
				pfd = ParcelFileDescriptor.open(new File(imagePath),
						ParcelFileDescriptor.MODE_READ_ONLY);
			} else {
				pfd = activity.getContentResolver().openFileDescriptor(uri, "r");
			}
		} catch (FileNotFoundException e) {

		} catch (Exception e) {
		}
		return pfd;
	}

	/**
	 * The pick result arrives in the activity's onActivityResult under requestCode.
	 */
	public static void pickImage(Activity activity, int requestCode) {
		Intent intent = new Intent();

		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		activity.startActivityForResult(
				Intent.createChooser(intent, "Select Picture"), requestCode);
	}

	public static void closeQuietly(ParcelFileDescriptor pfd) {
		if (pfd != null) {
			try {
				pfd.close();
			}
			catch (Throwable e) {
				
			}
		} 
	}
	/**
	 * Unlike decodeSampled, this method does not close pfd; the caller must still release it.
	 */
	public static Bitmap decodeBitmap(ParcelFileDescriptor pfd, int w, int h) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileDescriptor fileDescriptor = pfd.getFileDescriptor();

			BitmapFactory.decodeFileDescriptor(fileDescriptor, null, o);

			float scale = PhotoLoader.computeScale(w, h, o.outWidth, o.outHeight);
			BitmapFactory.Options option = new BitmapFactory.Options();
			// The cast truncates. A scale of 0.55 gives 1.8, so the sample size is 1, while 0.25
			// gives 4 and leaves the matrix below a rest factor of 1.0.
			int inSampleSize = (int) (1 / scale);
			option.inSampleSize = inSampleSize;
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap src = BitmapFactory.decodeFileDescriptor(fileDescriptor,
					null, option);
			// The decoder has already subsampled, so the matrix scales only the rest of the way.
			float rest = scale * o.outWidth / src.getWidth();
			Matrix m = new Matrix();
					m.postScale(rest, rest);
			b = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
			if (src != b) {
				src.recycle();
				src = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			b = null;
		} catch (Error e) {
			e.printStackTrace();
			b = null;
		}
		return b;
	}

	private static Bitmap decodeSampled(ParcelFileDescriptor pfd, int w, int h) {
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileDescriptor fileDescriptor = pfd.getFileDescriptor();

			BitmapFactory.decodeFileDescriptor(fileDescriptor, null, o);
			log(TAG, "raw photo: w,h=" + o.outWidth + ", " + o.outHeight);
			int newW = o.outWidth;
			int newH = o.outHeight;
			// Swaps the raw dimensions when their orientation differs from the target's, so each
			// side is compared against its matching target side.
			if (w > h && newW < newH || w < h && newW > newH) {
				newW = o.outHeight;
				newH = o.outWidth;
			}
			int inSampleSize = 1;
			// Each pass adds one to the sample size while halving both sides. Example: a 3000x4000
			// photo with an 800x600 target is swapped to 4000x3000, then goes through 2000x1500,
			// 1000x750 and 500x375, giving a sample size of 4.
			while (newW >= w || newH >= h) {
				inSampleSize += 1;
				newW /= 2;
				newH /= 2;
			}
			log(TAG, "raw photo: w,h=" + o.outWidth + ", " + o.outHeight
					+ " ->scale: 1/" + inSampleSize);

			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = inSampleSize;
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			return BitmapFactory
					.decodeFileDescriptor(fileDescriptor, null,
							option);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "Got oom exception ", e);
			return null;
		} catch (Exception e) {

		} finally {
			// Runs on every path, including a successful return, so the descriptor is always
			// closed here.
			closeQuietly(pfd);
		}
		return null;
	}

}
