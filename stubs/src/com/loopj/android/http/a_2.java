package com.loopj.android.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the HTTP library's async client, written from its callers: a(url, handler) GETs
 * the url on a worker thread and hands the body, or the failure, to the handler on that thread.
 */
public class a_2 {
	public void a(final String url, final g handler) {
		new Thread(new Runnable() {
			public void run() {
				byte[] body;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					in.close();
					body = out.toByteArray();
				} catch (Exception e) {
					handler.a(e, e.getMessage());
					return;
				}
				handler.a(body);
			}
		}).start();
	}
}
