/*
 * Holds the current user's PreferenceStore in a static field and reads or writes string settings
 * through it.
 */
package app.util;

public class SessionHelper {
	public static PreferenceStore session;

	public static void setCurrentUser(String userName) {
		// A new store is created only when there is none yet or the user name differs, so
		// switching users swaps the whole store.
		if (session == null
				|| !session.getName().equals(userName))
			session = new PreferenceStore(userName);
	}

	public static String readSetting(String key) {
		// setCurrentUser must have run first, or the null session throws here. An empty string is
		// passed as the default for missing keys.
		return session.getString(key, "");
	}

	public static void writeSetting(String key, String value) {
        session.putString(key, value);
	}

}
