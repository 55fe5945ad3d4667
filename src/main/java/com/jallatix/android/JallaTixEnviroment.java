package com.jallatix.android;

/**
 * One switch for the whole process; it starts off.
 */
final class JallaTixEnviroment {
	// in test mode the configure request keeps the host of its URL
	static boolean isTestMode = false;
}
