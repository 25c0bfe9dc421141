package com.lanviza.i.c;

/**
 * Handed in by the caller: receives the draw command once every WebView is ready, or null when
 * there is nothing to cover.
 */
public interface q {

	void a(com.lanviza.i.c.d0.b command);
}
