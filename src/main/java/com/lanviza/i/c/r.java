package com.lanviza.i.c;

import android.graphics.Canvas;

/**
 * Handed in by the caller: the screenshot's canvas and the outcome of a round.
 */
public interface r {

	void a(com.lanviza.g.e.c level, String message);

	/**
	 * The canvas of the screenshot that the overlays are drawn on.
	 */
	Canvas b();

	/**
	 * The screenshot is skipped.
	 */
	void c();

	/**
	 * The screenshot is taken.
	 */
	void d();
}
