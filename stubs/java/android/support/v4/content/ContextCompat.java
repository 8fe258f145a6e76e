// Stand-in for the support library's ContextCompat (an AAR, not on a plain class path): hands on to the Context.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
