/*
 * Finishes a download started by ImageCache.loadInto for one ImageView: it decodes the bytes,
 * stores the bitmap in the owner's soft reference and cache file, and posts it to an
 * ImageViewHandler. The owner's loading flag is cleared on every outcome, so a later loadInto can
 * retry.
 */
package com.dornelio.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.loopj.android.http.BinaryHttpResponseHandler;

import java.lang.ref.SoftReference;

class ImageViewCallback extends BinaryHttpResponseHandler {

	final ImageCache owner;
	
	private final Handler handler;
	
	private final ImageView view;
	
	ImageViewCallback(ImageCache owner, ImageView view, Handler handler) {
		this.owner = owner;
		this.view = view;
		this.handler = handler;
	}
	
	@Override
    public void onFailure(Throwable error, String content) {
        owner.loading = false;
    }

    @Override
    public void onSuccess(byte[] response) {
        if (response == null) {
            owner.loading = false;
        } else {
        	Bitmap bitmap = BitmapFactory.decodeByteArray(response, 0, response.length);
        	if (bitmap != null) {
        		owner.bitmapRef = new SoftReference(bitmap);
        		owner.saveToFile(bitmap);
        		// The tag set by ImageCache.display must still equal this URL. Otherwise the view
        		// now shows something else, so the bitmap stays cached but the view is not
        		// touched.
        		String viewTag = (String)view.getTag();
        		if (viewTag != null && viewTag.equals(owner.url)) {
        			handler.sendMessage(handler.obtainMessage(0, bitmap));
        		}
        	}
        	owner.loading = false;
        }
    }
}
