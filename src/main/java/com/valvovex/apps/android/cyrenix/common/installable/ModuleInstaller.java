/*
 * Defines the installer contract and a reactive Monitor that subclasses drive through protected
 * emit methods. It also has a helper that yields a context able to see newly installed modules.
 * Each monitor keeps one replaying subject per event stream, so a late subscriber still gets the
 * latest status, progress, failure, confirmation request and installed signal. installed and done
 * derive completions from those subjects.
 */
package com.valvovex.apps.android.cyrenix.common.installable;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.google.android.play.core.splitinstall.SplitInstallHelper;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.SingleSubject;

import java.util.concurrent.Callable;

import org.javatuples.Pair;

public abstract class ModuleInstaller {

	/**
	 * Single.defer picks the branch at each subscription. On Android O and above, the app info is
	 * updated and the same context is emitted from a posted main-thread message, after the
	 * messages already queued. Below O, a fresh package context is created, and a missing package
	 * fails the Single with a RuntimeException.
	 */
	public static Single<Context> refreshContext(Context context) {
		return Single.defer(new Callable<Single<Context>>() {

			@Override
			public Single<Context> call() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					return Single
						.<Context>create(new SingleOnSubscribe<Context>() {

							@Override
							public void subscribe(final SingleEmitter<Context> emitter) {
								SplitInstallHelper.updateAppInfo(context);
								// Handler() binds to the subscribing thread's looper, which
								// subscribeOn makes the main thread.
								new Handler()
									.post(
										new Runnable() {
											@Override
											public void run() {
												if (!emitter.isDisposed())
													emitter.onSuccess(context);
											}
										});
							}
						})
						.subscribeOn(AndroidSchedulers.mainThread());
				else
					return Single
						.fromCallable(new Callable<Context>() {
							@Override
							public Context call() {
								try {
									return context.createPackageContext(context.getPackageName(), 0);
								} catch (PackageManager.NameNotFoundException e) {
									throw new RuntimeException("failed to refresh context", e);
								}
							}
						})
						.subscribeOn(AndroidSchedulers.mainThread());
			}
		});
	}

	protected ModuleInstaller() {
	}

	public abstract boolean isInstalled(String moduleName);

	public abstract Monitor requestInstallation(final String moduleName);

	public interface ConfirmationRequest { }

	/**
	 * The answer is pushed through getResponseObserver into a SingleSubject, which keeps the first
	 * value for the Single returned by issueDefaultConfirmationRequest.
	 */
	public class DefaultConfirmationRequest implements ConfirmationRequest {

		final SingleSubject<Boolean> responseSubject = SingleSubject.create();

		public SingleObserver<? super Boolean> getResponseObserver() {
			return responseSubject;
		}
	}

	public enum Status {
		Unknown,
		Pending,
		Downloading,
		Downloaded,
		Canceling,
		Canceled,
		Installing,
		Installed
	}

	public enum Failure {
		ModuleUnavailable,
		AccessDenied,
		InsufficientSpace,
		InstallationError
	}

	public abstract class Monitor {

		public abstract void cancel();

		public Observable<ConfirmationRequest> confirmationRequests() {
			// hide stops callers from casting back to the subject and emitting into it.
			return confirmationRequests.hide();
		}

		public Observable<Pair<Long, Long>> downloadProgress() {
			return downloadProgress.hide();
		}

		public Observable<Failure> failures() {
			return failures.hide();
		}

		public Completable installed() {
			return installedSignal
				.take(1)
				.ignoreElements();
		}

		/**
		 * Completes at whichever comes first: any failure, a Canceled status or the installed
		 * signal, and amb drops the other two. It never errors, and it stays pending if none of
		 * the three occurs.
		 */
		public Completable done() {
			return failures
				.take(1)
				.ignoreElements()
				.ambWith(
					status
						.filter(RxUtils.predicateEquals(Status.Canceled))
						.take(1)
						.ignoreElements())
				.ambWith(
					installedSignal
						.take(1)
						.ignoreElements());
		}

		public Observable<Status> status() {
			return status.hide();
		}

		protected void emitConfirmationRequest(ConfirmationRequest request) {
			confirmationRequests.onNext(request);
		}

		protected void emitDownloadProgress(long bytesDownloaded, long totalBytes) {
			// Example: 3 of 10 bytes becomes the pair (3, 10), which replaces the previous pair
			// for new subscribers.
			downloadProgress.onNext(Pair.with(bytesDownloaded, totalBytes));
		}

		protected void emitFailure(Failure failure) {
			failures.onNext(failure);
		}

		protected void emitInstalledSignal() {
			// The signal is emitted at most once, so installed and done see a single value even
			// when several paths report completion.
			if (!installedSignal.hasValue()) {
				installedSignal.onNext(RxUtils.SIGNAL);
			}
		}

		protected void emitStatus(Status status) {
			this.status.onNext(status);
		}

		protected Single<Boolean> issueDefaultConfirmationRequest() {
			DefaultConfirmationRequest request = new DefaultConfirmationRequest();
			emitConfirmationRequest(request);
			return request.responseSubject.hide();
		}

		private BehaviorSubject<Object> installedSignal = BehaviorSubject.create();
		private BehaviorSubject<Pair<Long, Long>> downloadProgress = BehaviorSubject.create();
		private BehaviorSubject<Status> status = BehaviorSubject.create();
		private BehaviorSubject<Failure> failures = BehaviorSubject.create();
		private BehaviorSubject<ConfirmationRequest> confirmationRequests =
			BehaviorSubject.create();
	}
}
