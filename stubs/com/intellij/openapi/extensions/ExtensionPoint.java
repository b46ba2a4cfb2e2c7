// Stand-in for the IDE host's extension point: creates its extensions on first use.
package com.intellij.openapi.extensions;

import java.util.ArrayList;
import java.util.List;

public class ExtensionPoint<T> {
  private final String myName;
  private final List<String> myImplementations = new ArrayList<>();
  private List<T> myExtensions;

  ExtensionPoint(String name) {
    myName = name;
  }

  synchronized void addImplementation(String implementation) {
    myImplementations.add(implementation);
    myExtensions = null;
  }

  @SuppressWarnings("unchecked")
  public synchronized List<T> getExtensionList() {
    if (myExtensions == null) {
      List<T> extensions = new ArrayList<>();
      for (String implementation : myImplementations) {
        extensions.add((T)ExtensionsArea.instantiate(implementation, ExtensionPoint.class.getClassLoader()));
      }
      myExtensions = List.copyOf(extensions);
    }
    return myExtensions;
  }

  @Override
  public String toString() {
    return myName;
  }

  /** The implementation classes registered, for extensions the host constructs with arguments (project-level ones). */
  public synchronized List<String> getImplementationClassNames() {
    return List.copyOf(myImplementations);
  }
}
