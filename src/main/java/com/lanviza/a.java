package com.lanviza;

/**
 * Shared constants of the library: a is the log tag.
 */
public final class a {

	public static final String a = "Lanviza";

	private a() {
	}
}
