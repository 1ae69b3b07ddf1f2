// Stand-in for the Toasty library's Toasty (not served by any registry): only the members this app calls.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast factory. The caller decides when to show the returned toast.
 */
public final class Toasty {

    private Toasty() {
    }

    /** A plain short toast with the given message. */
    public static Toast normal(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
