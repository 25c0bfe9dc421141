package com.lanviza.l.c;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * View tree helpers.
 */
public final class i {

	private i() {
	}

	/**
	 * The view itself and all its descendants that are instances of type, depth first.
	 */
	public static <T> List<T> a(View view, Class<T> type) {
		final List<T> found = new ArrayList<>();
		a(view, type, found);
		return found;
	}

	private static <T> void a(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			for (int index = 0; index < group.getChildCount(); index++) {
				a(group.getChildAt(index), type, found);
			}
		}
	}
}
