package com.lanviza.i.c;

import android.webkit.WebView;

/**
 * Records the WebView state on every visual-state callback. The pending count drops only when the
 * returned id equals val$b.
 */
class b0$d$a extends android.webkit.WebView.VisualStateCallback {

	final b0$d this$1;
	final WebView val$a;
	final long val$b;

	b0$d$a(final b0$d owner, final WebView view, final long counter) {
		this.this$1 = owner;
		this.val$a = view;
		this.val$b = counter;
	}

	@Override
	public void onComplete(long timestamp) {
		this$1.this$0.a(val$a);
		if (val$b == timestamp && this$1.this$0.a_3.decrementAndGet() == 0) {
			this$1.val$b.a(this$1.this$0.b());
			this$1.this$0.a(val$a);
		}
	}
}
