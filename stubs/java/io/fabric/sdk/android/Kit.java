// Stand-in for Fabric: Kit, the base of the kits Fabric.with starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    /** Called once by Fabric.with when the kit is started. */
    protected void onStart(Context context) {
    }
}
