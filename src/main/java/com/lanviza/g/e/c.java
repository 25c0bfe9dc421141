package com.lanviza.g.e;

/**
 * Log level of a message handed to the reporter.
 */
public enum c {
	I
}
