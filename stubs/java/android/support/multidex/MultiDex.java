// Stand-in for the support library's MultiDex: there is one class path here, so install has nothing to do.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
