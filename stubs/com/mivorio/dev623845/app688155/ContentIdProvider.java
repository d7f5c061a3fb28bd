// Stand-in for the ad network: it requests and shows no ad.
package com.mivorio.dev623845.app688155;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

public final class ContentIdProvider {

    private static int lastId;

    private ContentIdProvider() {
    }

    /**
     * @return the number of a new ad session.
     */
    public static synchronized int getId(Context context) {
        return ++lastId;
    }

    /**
     * @return {@code false}: the stand-in adds no ad menu item.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        return false;
    }
}
