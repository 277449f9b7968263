// Stand-in for Play Core's split install API (com.google.android.play:core is not served here). This
// build is one APK: every module's content ships in the base app, so an install request completes
// at once and reports PENDING, DOWNLOADING, DOWNLOADED, INSTALLING and INSTALLED to the listeners.
package com.google.android.play.core.splitinstall;

public class SplitInstallSessionState {

    private final int sessionId;
    private final int status;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    SplitInstallSessionState(int sessionId, int status, long bytesDownloaded, long totalBytesToDownload) {
        this.sessionId = sessionId;
        this.status = status;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public int sessionId() {
        return sessionId;
    }

    /**
     * One of SplitInstallSessionStatus's values.
     */
    public int status() {
        return status;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }
}
