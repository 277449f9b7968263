/*
 * Stub installer that never installs: isInstalled always returns false, and each
 * requestInstallation returns a new Monitor whose constructor emits an InstallationError failure
 * at once; cancel does nothing because no work is pending.
 */
package com.valvovex.apps.android.cyrenix.common.installable.mock;

import com.valvovex.apps.android.cyrenix.common.installable.ModuleInstaller;

/**
 * Mock module installer that immediately fails
 */
public class InstalledFailedMockModuleInstaller extends ModuleInstaller {

  @Override
  public InstalledFailedMockModuleInstaller.Monitor requestInstallation(String moduleName) {
    return new InstalledFailedMockModuleInstaller.Monitor();
  }

  @Override
  public boolean isInstalled(String moduleName) {
    return false;
  }

  private final class Monitor extends ModuleInstaller.Monitor {
    private Monitor() {
      emitFailure(ModuleInstaller.Failure.InstallationError);
    }

    @Override
    public void cancel() { }
  }
}
