// Stand-in for the ad network and its billing: no purchase is ever made, so ads stay on.
package com.mivorio.dev623845.app688155;

import android.content.Context;

public class ItemVisibilityHelper {

    /**
     * @return {@code true} when ads stay on, that is unless the purchase of {@code key} was made.
     */
    public boolean isEnabled(Context context, String key) {
        return !isPurchased(context, key);
    }

    /**
     * The billing stand-in: every purchase is unpaid.
     */
    static boolean isPurchased(Context context, String key) {
        return false;
    }
}
