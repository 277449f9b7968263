/*
 * Simulates an on-demand module install with timed stages, so callers can go through the full
 * status sequence without a real download. requestInstallation keeps one Monitor per module name,
 * and creating a Monitor at once starts its Rx chain: Pending, a one-second pause, the inherited
 * confirmation request, then either a download-and-install run or a cancellation. The monitor's
 * complete and installed flags are the state isInstalled reads, and cancel disposes the running
 * chain.
 */
package com.valvovex.apps.android.cyrenix.common.installable.mock;

import com.valvovex.apps.android.cyrenix.common.installable.ModuleInstaller;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Mock module installer that generates download progress and automatically requests confirmation
 */
public class DownloadAndInstallMockModuleInstaller extends ModuleInstaller {

  /**
   * One monitor per module name; entries are never removed, so a later request for the same name,
   * even after it was cancelled or finished, returns the existing monitor and does not run the
   * simulation again.
   */
  private Map<String, Monitor> monitorMap = new HashMap<>();
  /**
   * Single dedicated thread on which each monitor's chain is started and the confirmation result
   * is handled.
   */
  private final Scheduler scheduler = Schedulers.newThread();

  @Override
  public Monitor requestInstallation(String moduleName) {
    if (!monitorMap.containsKey(moduleName)) {
      synchronized (this) {
        // Checked again under the lock so that two callers racing on a new name do not each create
        // a Monitor and start two simulations.
        if (!monitorMap.containsKey(moduleName)) {
          monitorMap.put(moduleName, new Monitor());
        }
      }
    }

    return monitorMap.get(moduleName);
  }

  @Override
  public boolean isInstalled(String moduleName) {
    // True only once the confirmed path has finished: installed is set just before the Installed
    // status and complete just after, in doOnComplete. A declined request sets complete but leaves
    // installed false, and a name with no monitor gives false.
    Monitor monitor = monitorMap.get(moduleName);
    return monitor != null && monitor.complete && monitor.installed;
  }

  private final class Monitor extends ModuleInstaller.Monitor {
    private boolean complete;
    private boolean installed;

    /**
     * Held so cancel can dispose the chain subscribed in the constructor.
     */
    private final Disposable disposable;
    // simulate some installation progress and request confirmation...
    private Monitor() {
      disposable = Completable.fromAction(new Action() {
        @Override
        public void run() throws Exception {
          emitStatus(ModuleInstaller.Status.Pending);
        }
      })
          .subscribeOn(scheduler)
          .delay(1, TimeUnit.SECONDS) // user is now 'thinking' about confirming
          .andThen(issueDefaultConfirmationRequest()
          .observeOn(scheduler) // schedule following actions on same background scheduler
          .flatMapCompletable(new Function<Boolean, CompletableSource>() {
            @Override
            public CompletableSource apply(Boolean confirmed) throws Exception {
              // Confirmed path timeline: Downloading at once, progress 250/1000 after 250 ms,
              // 700/1000 after another 500 ms, 1000/1000 plus Downloaded after 300 ms, Installing
              // after 100 ms, and Installed after 500 ms, about 1.65 s after confirmation.
              if (confirmed) {
                return Completable
                    // download stage...
                    .fromAction(new Action() {
                      @Override
                      public void run() throws Exception {
                        emitStatus(ModuleInstaller.Status.Downloading);
                      }
                    })
                    .delay(250, TimeUnit.MILLISECONDS)
                    .andThen(Completable.fromAction(new Action() {
                      @Override
                      public void run() throws Exception {
                        emitDownloadProgress(250, 1000);
                      }
                    }))
                    .delay(500, TimeUnit.MILLISECONDS)
                    .andThen(Completable.fromAction(new Action() {
                      @Override
                      public void run() throws Exception {
                        emitDownloadProgress(700, 1000);
                      }
                    }))
                    .delay(300, TimeUnit.MILLISECONDS)
                    .andThen(Completable.fromAction(new Action() {
                      @Override
                      public void run() throws Exception {
                        emitDownloadProgress(1000, 1000);
                        emitStatus(ModuleInstaller.Status.Downloaded);
                      }
                    }))

                    // install stage...
                    .delay(100, TimeUnit.MILLISECONDS)
                    .andThen(Completable.fromAction(new Action() {
                      @Override
                      public void run() throws Exception {
                        emitStatus(ModuleInstaller.Status.Installing);
                      }
                    }))
                    .delay(500, TimeUnit.MILLISECONDS)
                    .andThen(Completable.fromAction(new Action() {
                      @Override
                      public void run() throws Exception {
                        installed = true;
                        emitStatus(ModuleInstaller.Status.Installed);
                      }
                    }))
                    .doOnComplete(new Action() {
                      @Override
                      public void run() throws Exception {
                        complete = true;
                        emitInstalledSignal();
                      }
                    });
              } else {
                // Declined: marks the monitor complete and reports Canceled; no installed signal
                // is sent.
                return Completable.complete().doOnComplete(new Action() {
                  @Override
                  public void run() throws Exception {
                    complete = true;
                    emitStatus(ModuleInstaller.Status.Canceled);
                  }
                });
              }
            }
          }))
          .subscribe();
    }

    @Override
    public void cancel() {
      // Stops any stages not yet emitted; complete stays false, so isInstalled keeps returning
      // false for this name.
      disposable.dispose();
    }
  }
}
