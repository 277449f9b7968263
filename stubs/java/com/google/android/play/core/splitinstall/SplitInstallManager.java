// Stand-in for Play Core's split install API (com.google.android.play:core is not served here). This
// build is one APK: every module's content ships in the base app, so an install request completes
// at once and reports PENDING, DOWNLOADING, DOWNLOADED, INSTALLING and INSTALLED to the listeners.
package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.android.play.core.tasks.Task;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SplitInstallManager {

    /** Modules installed in this process, shared by every manager. */
    private static final Set<String> installedModules = Collections.synchronizedSet(new HashSet<>());
    private static int lastSessionId;

    private final List<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    SplitInstallManager() {
    }

    public Set<String> getInstalledModules() {
        synchronized (installedModules) {
            return new HashSet<>(installedModules);
        }
    }

    public void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(SplitInstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Succeeds at once with a new session id; the session's states reach the listeners through
     * the main looper, after the caller has had the id and registered its listener.
     */
    public Task<Integer> startInstall(final SplitInstallRequest request) {
        final int sessionId;
        synchronized (SplitInstallManager.class) {
            sessionId = ++lastSessionId;
        }
        int[] states = {
                SplitInstallSessionStatus.PENDING,
                SplitInstallSessionStatus.DOWNLOADING,
                SplitInstallSessionStatus.DOWNLOADED,
                SplitInstallSessionStatus.INSTALLING,
                SplitInstallSessionStatus.INSTALLED
        };
        for (int status : states) {
            mainHandler.post(() -> {
                if (status == SplitInstallSessionStatus.INSTALLED) {
                    installedModules.addAll(request.getModuleNames());
                }
                long bytes = status >= SplitInstallSessionStatus.DOWNLOADED ? 1 : 0;
                SplitInstallSessionState state = new SplitInstallSessionState(sessionId, status, bytes, 1);
                for (SplitInstallStateUpdatedListener listener : listeners) {
                    listener.onStateUpdate(state);
                }
            });
        }
        return Task.forResult(sessionId);
    }

    /**
     * Sessions finish before they could be cancelled: nothing to cancel.
     */
    public Task<Void> cancelInstall(int sessionId) {
        return Task.forResult(null);
    }

    /**
     * No session here asks for confirmation: no dialog is shown.
     */
    public boolean startConfirmationDialogForResult(SplitInstallSessionState sessionState, Activity activity, int requestCode) {
        return false;
    }
}
