/*
 * Sets the bitmap carried in a message's obj onto one ImageView, running on the looper of the
 * thread that created the handler.
 */
package com.dornelio.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageViewHandler extends Handler {

	final ImageCache owner;
	
	private final ImageView view;
	
	ImageViewHandler(ImageCache owner, ImageView view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		view.setImageBitmap((Bitmap)msg.obj);
	}

}
