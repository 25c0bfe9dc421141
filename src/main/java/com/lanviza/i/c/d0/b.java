package com.lanviza.i.c.d0;

import android.graphics.Canvas;

/**
 * A draw command of the screenshot. prev is the command drawn before this one, or null.
 */
public interface b {

	void a(Canvas canvas, b prev);
}
