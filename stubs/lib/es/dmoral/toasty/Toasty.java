// Stand-in for Toasty (es.dmoral.toasty), which no registry serves: returns a plain Toast without
// the coloured, iconed styling.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    private Toasty() {
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration);
    }

    private static Toast make(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
