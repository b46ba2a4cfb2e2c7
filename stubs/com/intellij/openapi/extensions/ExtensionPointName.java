// Stand-in for the IDE host's typed name of an extension point: its extensions are those the
// running application registered from plugin.xml. This host loads no plug-in at run time, so
// listeners of added or removed extensions are never called.
package com.intellij.openapi.extensions;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class ExtensionPointName<T> {
  private final String myName;

  public ExtensionPointName(String name) {
    myName = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<>(name);
  }

  public String getName() {
    return myName;
  }

  public List<T> getExtensionList() {
    Application application = ApplicationManager.getApplication();
    if (application == null) return List.of();
    ExtensionPoint<T> point = application.getExtensionArea().getExtensionPointIfRegistered(myName);
    return point == null ? List.of() : point.getExtensionList();
  }

  /** The first non-null result of the extensions in their order; an extension that throws is logged and skipped. */
  public <R> R computeSafeIfAny(java.util.function.Function<? super T, ? extends R> processor) {
    for (T extension : getExtensionList()) {
      try {
        R result = processor.apply(extension);
        if (result != null) return result;
      }
      catch (RuntimeException e) {
        if (e instanceof com.intellij.openapi.diagnostic.ControlFlowException) throw e;
        com.intellij.openapi.diagnostic.Logger.getInstance(ExtensionPointName.class).error(e);
      }
    }
    return null;
  }

  public void addExtensionPointListener(CoroutineScope scope, ExtensionPointListener<T> listener) {
  }

  @Override
  public String toString() {
    return myName;
  }
}
