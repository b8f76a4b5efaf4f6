/*
 * Stand-in for the support library's ContextCompat, which support-v4 r7 lacks: it hands on to
 * the Context.
 */
package android.support.v4.content;

import android.content.Context;
import android.content.res.ColorStateList;

public class ContextCompat {

    /**
     * Calls Context.getColor on every API level, unlike the support library, which falls back to
     * Resources before API 23.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }
}
