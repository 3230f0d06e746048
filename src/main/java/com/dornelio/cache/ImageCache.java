/*
 * Caches one remote image at three levels: a soft in-memory bitmap reference, a PNG file named
 * after the URL, and a network fetch through AsyncHttpClient. loadInto tries memory, then the
 * file, then starts a download whose callback fills the reference, writes the file and posts the
 * bitmap to the view; load only prefetches. The url, bitmapRef and loading fields are
 * package-private and shared with the callback classes. The loading flag stops loadInto from
 * starting a second download while one is pending.
 */
package com.dornelio.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import com.dornelio.App;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class ImageCache {
	
	String url;
	
	/**
	 * Starts as an empty reference rather than null, so callers can always call get(). The
	 * collector may clear a held bitmap at any time, so every reader here checks get() for null.
	 */
	SoftReference bitmapRef = new SoftReference(null);
	
	boolean loading = false;
	
	private AsyncHttpClient client = new AsyncHttpClient();
	
	public ImageCache() {
		
	}
	
	public ImageCache(String imageUrl) {
		url = imageUrl;
	}
	
	/**
	 * Removes suffix only when it ends source. For example, "a-b.png" with ".png" gives "a-b",
	 * while "a.png-x" comes back unchanged because its last ".png" is not at the end.
	 */
	private String stripSuffix(String source, String suffix) {
		int sourceLength = source.length();
		int suffixLength = suffix.length();
		if (source.contains(suffix) && source.lastIndexOf(suffix) 
				== sourceLength - suffixLength) {
			return source.substring(0, sourceLength - suffixLength);
		} else {
			return source;
		}
	}
			 
	/**
	 * Frees the bitmap's native memory and swaps in an empty reference, so a later loadInto
	 * reloads from the file instead of drawing a recycled bitmap. It does nothing on null or when
	 * the reference is already cleared.
	 */
	public static void recycle(ImageCache imageCache) {
		if (imageCache != null) {
			SoftReference ref = imageCache.getBitmapRef();
			Bitmap bitmap = (Bitmap)ref.get();
			if (bitmap != null) {
				bitmap.recycle();
				imageCache.setBitmapRef(new SoftReference(null));
			}
		}
	}
	
	/**
	 * Tags the view with this URL before loading, so a download callback can tell whether the view
	 * still wants this image. The placeholder is shown only when neither memory nor the file
	 * produced a bitmap.
	 */
	public static void display(ImageCache imageCache, ImageView imageView, int defaultResId) {
		if (imageCache != null) {
			imageView.setTag(imageCache.getUrl());
			imageCache.loadInto(imageView);
			if (imageCache.getBitmapRef().get() == null) {
				imageView.setImageResource(defaultResId);
			}
		} else {
			// A null tag makes any pending ImageViewCallback for an earlier image leave this view
			// alone.
			imageView.setTag(null);
			imageView.setImageResource(defaultResId);
		}
	}
	
	boolean saveToFile(Bitmap bitmap) {
		boolean success = false;
		try {
			FileOutputStream fos = new FileOutputStream(getFilePath());
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			try {
				fos.close();
				success = true;
			} catch (IOException e) {
				
			}
		} catch (FileNotFoundException e) {
			
		}
		return success;
	}
	
	/**
	 * Prefers a folder on external storage and falls back to the app's private directory when
	 * external storage is not mounted or the folder cannot be made.
	 */
	private String getCacheDir() {
        String ret = getExternalDir();
        if (ret == null) {
            ret = getFallbackDir();
        }
        return ret;
    }

    private String getFallbackDir() {
        File ret = App.getContext().getDir("DorneLio", Context.MODE_PRIVATE);
        return ret.getAbsolutePath();
    }

    private String getExternalDir() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) return null;
        File file = Environment.getExternalStorageDirectory();
        if (file == null) return null;
        String appDir = "DorneLio";
        StringBuilder sb = new StringBuilder(file.getAbsolutePath());
        sb.append("/").append(appDir);
        File dir = new File(sb.toString());
        // A folder that neither exists nor can be created yields null, which sends getCacheDir to
        // the private fallback.
        if (!dir.exists() && !dir.mkdirs()) return null;
        if (dir.exists()) {
            // The empty .nomedia marker keeps media scanners from indexing the cached images;
            // failing to create it is only logged.
            File nomediaFile = new File(sb.toString() + "/.nomedia");
            if (!nomediaFile.exists()) {
                try {
					nomediaFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
        return sb.toString();
    }  

	
	private String getFilePath() {
		String fileName = stripSuffix(stripSuffix(stripSuffix(
				url.replace(':', '-').replace('/', '-'), ".png"), ".jpg"), ".jpeg");
		return getCacheDir() + "/" + fileName;
	}
	
	public SoftReference getBitmapRef() {
		return bitmapRef;
	}
	
	/**
	 * Unlike loadInto, this neither checks nor sets loading, so each call starts its own download.
	 */
	public void load(Handler handler) {
		client.get(url, new HandlerCallback(this, handler));
	}
	
	/**
	 * When a download is already pending, this call leaves the view unchanged and relies on that
	 * download's callback.
	 */
	public void loadInto(ImageView imageView) {
		Bitmap bitmap = (Bitmap)bitmapRef.get();
		if (bitmap == null) {
			bitmap = loadFromFile();
			if (bitmap != null) {
				bitmapRef = new SoftReference(bitmap);
				imageView.setImageBitmap(bitmap);
			} else {
				if (!loading) {
					loading = true;
					ImageViewHandler handler = new ImageViewHandler(this, imageView);
					client.get(url, new ImageViewCallback(this, imageView, handler));
				}
			}
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	public void setBitmapRef(SoftReference bitmapRef) {
		this.bitmapRef = bitmapRef;
	}

	public String getUrl() {
		return url;
	}
	
	/**
	 * Checks only that the file exists; loadFromFile can still return null for a file that does
	 * not decode.
	 */
	public boolean isCached() {
		return (new File(getFilePath())).exists();
	}
	
	/**
	 * decodeFile gives null for a missing or undecodable file, and any other exception is logged
	 * and also yields null.
	 */
	public Bitmap loadFromFile() {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(getFilePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
