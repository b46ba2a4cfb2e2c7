// Stand-in for the IDE host's application holder: the launcher sets the application it starts.
package com.intellij.openapi.application;

public final class ApplicationManager {
  private static Application ourApplication;

  private ApplicationManager() {
  }

  /** Null when no host is running, as in unit tests: callers then fall back to ServiceLoader. */
  public static Application getApplication() {
    return ourApplication;
  }

  public static void setApplication(Application application) {
    ourApplication = application;
  }
}
