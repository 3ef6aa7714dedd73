// Stand-in for AndroidAutoSize (me.jessyan.autosize), written from this project's callers.
package me.jessyan.autosize;

import android.content.res.Resources;

/**
 * Leaves the given resources' density as it is.
 */
public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
    }
}
