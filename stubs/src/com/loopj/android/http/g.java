package com.loopj.android.http;

/**
 * Stand-in for the HTTP library's response handler, written from its callers: a download ends in
 * exactly one of the two calls.
 */
public abstract class g {
	public abstract void a(Throwable error, String content);

	public abstract void a(byte[] response);
}
