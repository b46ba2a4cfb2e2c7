// Stand-in for the IDE host's extension point name: the extensions plugin.xml registers under it,
// none when no host is running (as in unit tests).
package com.intellij.openapi.extensions;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class ExtensionPointName<T> {
  private final String myName;

  private ExtensionPointName(String name) {
    myName = name;
  }

  public static <T> @NotNull ExtensionPointName<T> create(@NonNls @NotNull String name) {
    return new ExtensionPointName<>(name);
  }

  public @NotNull List<T> getExtensionList() {
    if (ApplicationManager.getApplication() == null) return List.of();
    ExtensionPoint<T> point = ApplicationManager.getApplication().getExtensionArea().getExtensionPointIfRegistered(myName);
    return point == null ? List.of() : point.getExtensionList();
  }

  @Override
  public String toString() {
    return myName;
  }
}
