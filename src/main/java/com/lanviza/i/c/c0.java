package com.lanviza.i.c;

import android.webkit.WebView;

/**
 * One WebView's recorded state: what the overlay's position depends on. a_2 marks that a later
 * state differed from this one.
 */
class c0 {

	private final int a_1;
	private final int b_1;
	private final int c_1;
	private final int d_1;
	private final int e_1;
	private final float f_1;
	private boolean a_2 = false;

	c0(WebView webView) {
		this.a_1 = webView.getScrollX();
		this.b_1 = webView.getScrollY();
		this.c_1 = webView.getWidth();
		this.d_1 = webView.getHeight();
		this.e_1 = webView.getContentHeight();
		this.f_1 = webView.getScale();
	}

	/**
	 * The looser comparison: the scroll position and the size, the parts that move an overlay on
	 * screen, while the page may still grow.
	 */
	boolean a(c0 other) {
		return a_1 == other.a_1 && b_1 == other.b_1 && c_1 == other.c_1 && d_1 == other.d_1;
	}

	void a() {
		a_2 = true;
	}

	/**
	 * True while no change was marked.
	 */
	boolean b() {
		return !a_2;
	}

	void c() {
		a_2 = false;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof c0)) {
			return false;
		}
		final c0 other = (c0) o;
		return a(other) && e_1 == other.e_1 && Float.compare(f_1, other.f_1) == 0;
	}

	@Override
	public int hashCode() {
		int result = 31 * a_1 + b_1;
		result = 31 * result + c_1;
		result = 31 * result + d_1;
		result = 31 * result + e_1;
		return 31 * result + Float.floatToIntBits(f_1);
	}
}
