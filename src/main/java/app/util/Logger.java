/*
 * Routes app logging to Android's Log. Only logError writes anything; the verbose, warning, info
 * and debug methods have empty bodies and discard their arguments.
 */
package app.util;

import android.util.Log;

public class Logger {
	

	public static void logVerbose(String tag, Object... args) {
	}

	public static void logError(String tag, String messageFormat,
			Object... args) {
		// Formats the arguments with String.format before logging at error level.
		Log.e(tag, String.format(messageFormat, args));
	}

	public static void logWarning(String tag, String message) {
	}

	public static void logInfo(String tag, String messagerFormat, Object... args) {
	}

	public static void logDebug(String tag, String messagerFormat,
			Object... args) {
	}

}
