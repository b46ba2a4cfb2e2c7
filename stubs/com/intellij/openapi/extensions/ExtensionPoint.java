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
        // a project-level extension, made with its project: the host constructs it (getImplementationClassNames)
        if (takesProject(implementation)) continue;
        extensions.add((T)ExtensionsArea.instantiate(implementation, ExtensionPoint.class.getClassLoader()));
      }
      myExtensions = List.copyOf(extensions);
    }
    return myExtensions;
  }

  private static boolean takesProject(String implementation) {
    try {
      Class<?> aClass = Class.forName(implementation, false, ExtensionPoint.class.getClassLoader());
      for (var constructor : aClass.getDeclaredConstructors()) {
        if (constructor.getParameterCount() == 0) return false;
      }
      for (var constructor : aClass.getDeclaredConstructors()) {
        if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0] == com.intellij.openapi.project.Project.class) return true;
      }
      return false;
    }
    catch (ClassNotFoundException e) {
      return false;
    }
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
