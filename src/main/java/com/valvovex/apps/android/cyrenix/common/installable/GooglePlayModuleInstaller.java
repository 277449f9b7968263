/*
 * Installs on-demand modules through Play's split-install manager and reports each attempt through
 * a ModuleInstaller.Monitor. requestInstallation returns a shared monitor that has already
 * completed when the module is in the manager's installed set. Otherwise it starts a session and
 * wraps the returned task in a private Monitor. That monitor learns its session id when the task
 * succeeds and maps task failures to Failure values. It turns manager-wide state updates into
 * status, progress, confirmation and installed events until a final state unregisters its
 * listener.
 */
package com.valvovex.apps.android.cyrenix.common.installable;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.splitinstall.SplitInstallException;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

/**
 * {@link ModuleInstaller} backed by the Play Core {@link SplitInstallManager}.
 */
public class GooglePlayModuleInstaller extends ModuleInstaller {

	/**
	 * One manager per installer, created from the given context; every monitor and confirmation
	 * request of this installer registers, cancels and confirms through it.
	 */
	private final SplitInstallManager manager;

	public GooglePlayModuleInstaller(Context context) {
		manager = SplitInstallManagerFactory.create(context);
	}

	@Override
	public boolean isInstalled(String moduleName) {
		return manager.getInstalledModules().contains(moduleName);
	}

	/**
	 * One monitor shared by every call for an already installed module. Its initializer runs after
	 * the base class fields are set, so the subjects already hold Installed and the installed
	 * signal, and late subscribers get those values replayed. cancel does nothing because no
	 * session exists.
	 */
	private final ModuleInstaller.Monitor AlreadyInstalledMonitor =
		new ModuleInstaller.Monitor() {
			{
				emitStatus(Status.Installed);
				emitInstalledSignal();
			}

			@Override
			public void cancel() {

			}
		};

	/**
	 * <b>NOTE</b> that if the module is already installed, no installation is started
	 * and a monitor reporting {@link Status#Installed} is returned.
	 *
	 * @param moduleName name of the module to install
	 * @return instance of {@link ModuleInstaller.Monitor} to observe the installation progress
	 */
	@Override
	public ModuleInstaller.Monitor requestInstallation(String moduleName) {
		// The installed set is read at call time, so a module installed by an earlier session gets
		// the shared monitor instead of a new session.
		if (isInstalled(moduleName))
			return AlreadyInstalledMonitor;

		SplitInstallRequest request =
			SplitInstallRequest.newBuilder()
				.addModule(moduleName)
				.build();
		return new Monitor(manager.startInstall(request));
	}

	/**
	 * Tracks a single installation session and forwards its state updates.
	 *
	 * When the session requires user confirmation, a
	 * {@link ModuleInstaller.ConfirmationRequest} is emitted through
	 * {@link ModuleInstaller.Monitor#confirmationRequests()}.
	 */
	private class Monitor extends ModuleInstaller.Monitor {

		/**
		 * Stays null until the start task succeeds; until then cancel is a no-op and session
		 * updates are dropped.
		 */
		private Integer sessionId;

		private Monitor(Task<Integer> task) {
			task.addOnSuccessListener(
				new OnSuccessListener<Integer>() {

					@Override
					public void onSuccess(Integer startedSessionId) {
						sessionId = startedSessionId;
					}
				});

			task.addOnFailureListener(
				new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Log.e(GooglePlayModuleInstaller.class.getName(), "on-demand module installation failure", e);
						// Any other exception is rethrown wrapped, skipping the mapping and the
						// unregister call below.
						if (!(e instanceof SplitInstallException))
							throw new RuntimeException(e);

						// Several codes map to InstallationError. A code not listed here also maps
						// to InstallationError, and the listener is unregistered.
						switch (((SplitInstallException) e).getErrorCode()) {
							case SplitInstallErrorCode.ACCESS_DENIED:
								emitFailure(Failure.AccessDenied);
								break;
							case SplitInstallErrorCode.INSUFFICIENT_STORAGE:
								emitFailure(Failure.InsufficientSpace);
								break;
							case SplitInstallErrorCode.NETWORK_ERROR:
								emitFailure(Failure.InstallationError);
								break;
							case SplitInstallErrorCode.MODULE_UNAVAILABLE:
							case SplitInstallErrorCode.API_NOT_AVAILABLE:
								emitFailure(Failure.ModuleUnavailable);
								break;
							case SplitInstallErrorCode.INTERNAL_ERROR:
								emitFailure(Failure.InstallationError);
								break;
							case SplitInstallErrorCode.INCOMPATIBLE_WITH_EXISTING_SESSION:
								emitFailure(Failure.InstallationError);
								break;
							case SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED:
								emitFailure(Failure.InstallationError);
								break;
							default:
								emitFailure(Failure.InstallationError);
								break;
						}

						manager.unregisterListener(listener);
					}
				});

			// Pending is emitted after registration, so subscribers get it replayed as the initial
			// status.
			manager.registerListener(listener);
			emitStatus(Status.Pending);
		}

		@Override
		public void cancel() {
			// Before the session id arrives there is nothing to cancel, so the manager and
			// listener are left untouched.
			if (sessionId == null)
				return;

			manager.cancelInstall(sessionId);
			manager.unregisterListener(listener);
		}

		private final SplitInstallStateUpdatedListener listener =
			new SplitInstallStateUpdatedListener() {
				@Override
				public void onStateUpdate(SplitInstallSessionState state) {

					// An update with session id 0 counts as completion before any session
					// filtering, so it ends this monitor even while sessionId is still null.
					if (state.sessionId() == 0) {
						emitStatus(Status.Installed);
						emitInstalledSignal();
						manager.unregisterListener(listener);
						return;
					}

					// The listener sees every session of the manager; the null check and the id
					// comparison, which unboxes sessionId, keep only this monitor's updates.
					if (sessionId == null)
						return;

					if (!(state.sessionId() == sessionId))
						return;

					// Only FAILED, CANCELED and INSTALLED unregister the listener. DOWNLOADING
					// emits progress rather than a status, so Status.Downloading is never emitted
					// here.
					switch (state.status()) {
						case SplitInstallSessionStatus.PENDING:
							emitStatus(Status.Pending);
							break;
						case SplitInstallSessionStatus.DOWNLOADING:
							emitDownloadProgress(state.bytesDownloaded(), state.totalBytesToDownload());
							break;
						case SplitInstallSessionStatus.DOWNLOADED:
							emitStatus(Status.Downloaded);
							break;
						case SplitInstallSessionStatus.FAILED:
							emitFailure(Failure.InstallationError);
							manager.unregisterListener(listener);
							break;
						case SplitInstallSessionStatus.CANCELED:
							emitStatus(Status.Canceled);
							manager.unregisterListener(listener);
							break;
						case SplitInstallSessionStatus.INSTALLING:
							emitStatus(Status.Installing);
							break;
						case SplitInstallSessionStatus.INSTALLED:
							emitStatus(Status.Installed);
							emitInstalledSignal();
							manager.unregisterListener(listener);
							break;
						// The listener stays registered, so the session's outcome after the user
						// answers still reaches this monitor.
						case SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION:
							emitConfirmationRequest(
								new GooglePlayModuleInstaller.ConfirmationRequest(state));
							break;
						case SplitInstallSessionStatus.CANCELING:
							emitStatus(Status.Canceling);
							break;
						case SplitInstallSessionStatus.UNKNOWN:
							emitStatus(Status.Unknown);
							break;
					}
				}
			};
	}

	/**
	 * Carries the session state that needs user confirmation, so a caller can show the dialog from
	 * an activity.
	 */
	public class ConfirmationRequest implements ModuleInstaller.ConfirmationRequest {

		private ConfirmationRequest(SplitInstallSessionState state) {
			this.state = state;
		}

		/**
		 * The result of the dialog arrives in the activity's result callback under requestCode.
		 */
		public void showConfirmationDialog(Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
			manager.startConfirmationDialogForResult(
				state,
				activity,
				requestCode);
		}

		public final SplitInstallSessionState state;
	}
}
