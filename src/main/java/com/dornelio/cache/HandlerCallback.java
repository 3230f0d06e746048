/*
 * Finishes a background image fetch started by ImageCache.load: it decodes the bytes, keeps the
 * bitmap in the owner's soft reference, saves it as the owner's cache file and clears the owner's
 * loading flag.
 */
package com.dornelio.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.loopj.android.http.BinaryHttpResponseHandler;

import java.lang.ref.SoftReference;

class HandlerCallback extends BinaryHttpResponseHandler {

	final ImageCache owner;
	
	private final Handler handler;
	
	HandlerCallback(ImageCache owner, Handler handler) {
		this.owner = owner;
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
        	}
        	owner.loading = false;
        	// DialogHandler prefetches with a null handler, so nothing is posted then; otherwise a
        	// message with what 4097 goes out even when decoding failed.
        	if (handler != null) {
        		handler.sendMessage(handler.obtainMessage(4097));
        	}
        }
    }
}
