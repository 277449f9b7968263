/*
 * Stub installer for which every module counts as installed: isInstalled always returns true, and
 * each requestInstallation builds a fresh Monitor whose constructor emits the Installed status and
 * then the installed signal, so the request is finished before it returns.
 */
package com.valvovex.apps.android.cyrenix.common.installable.mock;

import com.valvovex.apps.android.cyrenix.common.installable.ModuleInstaller;

/**
 * Mock module installer that immediately reports module is already installed
 */
public class AlreadyInstalledMockModuleInstaller extends ModuleInstaller {

  @Override
  public AlreadyInstalledMockModuleInstaller.Monitor requestInstallation(String moduleName) {
    return new AlreadyInstalledMockModuleInstaller.Monitor();
  }

  @Override
  public boolean isInstalled(String moduleName) {
    return true;
  }

  private final class Monitor extends ModuleInstaller.Monitor {
    private Monitor() {
      emitStatus(ModuleInstaller.Status.Installed);
      emitInstalledSignal();
    }

    @Override
    public void cancel() { }
  }
}
