/*
 * Checks PatternManager.renderPattern, which tints pattern art with a color and scales it to a
 * square of the given size. A repeat with the same arguments returns the very same Bitmap from the
 * cache, while a new color yields a new one. After clearCache the manager cannot render anything:
 * a later call throws NullPointerException.
 */
package com.daltalor.studio.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PatternManagerTest {
	@Test
	public void renderPatternTintsScalesCachesAndRetints() {
		PatternManager manager = new PatternManager(RuntimeEnvironment.getApplication());
		Bitmap red = manager.renderPattern(785, 40, Color.RED);
		// The art is a square disc on a transparent ground.
		assertEquals(40, red.getWidth());
		assertEquals(40, red.getHeight());
		assertEquals(Color.RED, red.getPixel(20, 20));
		assertEquals(0, Color.alpha(red.getPixel(0, 0)));
		// assertSame, not equals, because a repeat of id, size and color must be served from the
		// cache.
		assertSame(red, manager.renderPattern(785, 40, Color.RED));

		Bitmap blue = manager.renderPattern(785, 40, Color.BLUE);
		assertNotSame(red, blue);
		assertEquals(Color.BLUE, blue.getPixel(20, 20));
		assertEquals(0, Color.alpha(blue.getPixel(0, 0)));
		// A second pattern id rendered at a different size follows the size argument as well.
		assertEquals(20, manager.renderPattern(512, 20, Color.BLUE).getWidth());

		manager.clearCache();
		// The throw must happen even for an id and size never rendered before, so it does not come
		// from stale cache entries.
		try {
			manager.renderPattern(640, 30, Color.RED);
			throw new AssertionError("usable after clearCache");
		} catch (NullPointerException expected) {
		}
	}
}
