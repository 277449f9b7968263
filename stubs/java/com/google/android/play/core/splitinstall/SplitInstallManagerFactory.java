// Stand-in for Play Core's split install API (com.google.android.play:core is not served here). This
// build is one APK: every module's content ships in the base app, so an install request completes
// at once and reports PENDING, DOWNLOADING, DOWNLOADED, INSTALLING and INSTALLED to the listeners.
package com.google.android.play.core.splitinstall;

import android.content.Context;

public final class SplitInstallManagerFactory {

    private SplitInstallManagerFactory() {
    }

    public static SplitInstallManager create(Context context) {
        return new SplitInstallManager();
    }
}
