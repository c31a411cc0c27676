/*
 * Sorts the phone by a lower-cased substring match on Build.MANUFACTURER.
 */
package app.util;

import android.os.Build;

/**
 * Tells which vendor system the phone runs, from Build.MANUFACTURER.
 */
public class RomUtils {

    public enum RomType { MIUI, Flyme, Other }

    public static RomType getRomType() {
        // A null maker becomes empty text, which matches neither name and yields Other; the first
        // name is tested before the second.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("xiaomi"))
            return RomType.MIUI;
        if (maker.contains("meizu"))
            return RomType.Flyme;
        return RomType.Other;
    }

    public static boolean isVivo() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("vivo");
    }
}
