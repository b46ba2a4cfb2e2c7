// Stand-in for the Java plug-in's tracker of library changes: the stand-in's libraries never change.
package com.intellij.java.library;

import com.intellij.openapi.project.Project;

public final class JavaLibraryModificationTracker {
  private static final JavaLibraryModificationTracker ourInstance = new JavaLibraryModificationTracker();

  public static JavaLibraryModificationTracker getInstance(Project project) {
    return ourInstance;
  }
}
