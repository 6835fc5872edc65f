package net.hiddenscreen.util;

import android.content.Context;

/**
 * Stand-in for the maker's library (not served): the URLs the application keeps in its strings.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    /** The application's string rest_remoteconfig, looked up by name as a library does. */
    public static String getRemoteConfigUrl(Context context) {
        int id = context.getResources().getIdentifier("rest_remoteconfig", "string", context.getPackageName());
        return getStringUrl(context, id);
    }

    public static String getStringUrl(Context context, int stringId) {
        return context.getString(stringId).trim();
    }
}
