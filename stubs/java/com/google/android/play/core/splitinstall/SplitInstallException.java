// Stand-in for Play Core's split install API (com.google.android.play:core is not served here). This
// build is one APK: every module's content ships in the base app, so an install request completes
// at once and reports PENDING, DOWNLOADING, DOWNLOADED, INSTALLING and INSTALLED to the listeners.
package com.google.android.play.core.splitinstall;

public class SplitInstallException extends RuntimeException {

    private final int errorCode;

    public SplitInstallException(int errorCode) {
        super("split install error " + errorCode);
        this.errorCode = errorCode;
    }

    /**
     * One of SplitInstallErrorCode's values.
     */
    public int getErrorCode() {
        return errorCode;
    }
}
