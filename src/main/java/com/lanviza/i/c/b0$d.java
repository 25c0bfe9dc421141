package com.lanviza.i.c;

import android.view.View;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs once every mutation observer is installed: asks each WebView for a visual-state callback,
 * one pending count each, and b0$d$a hands the listener the draw command when the last has drawn.
 */
class b0$d implements b0.f {

	private static final AtomicLong a_1 = new AtomicLong(0);

	final b0 this$0;
	final List<View> val$a;
	final q val$b;

	b0$d(final b0 owner, final List<View> views, final q listener) {
		this.this$0 = owner;
		this.val$a = views;
		this.val$b = listener;
	}

	@Override
	public void a() {
		for (View v : val$a) {
			for (WebView webView : com.lanviza.l.c.i.a(v, WebView.class)) {
				final long requestId = a_1.incrementAndGet();
				this$0.a_3.incrementAndGet();
				webView.postVisualStateCallback(requestId, new b0$d$a(this, webView, requestId));
			}
		}
	}
}
