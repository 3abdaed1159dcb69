package com.evbevia;

/**
 * Utility class to manage app mode. You can set app mode to Development or
 * Production.
 *
 */
public final class Config {

	/**
	 * True to switch app mode to Development, otherwise Production
	 */
	public static final boolean DEVELOPER_MODE = false;
}
