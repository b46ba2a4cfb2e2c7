// Stand-in for the IDE host's extension area: extension points by name, with the classes that
// plugin.xml registers for them.
package com.intellij.openapi.extensions;

import java.util.HashMap;
import java.util.Map;

public class ExtensionsArea {
  private final Map<String, ExtensionPoint<?>> myPoints = new HashMap<>();

  public void registerExtensionPoint(String name) {
    myPoints.computeIfAbsent(name, ExtensionPoint::new);
  }

  public void registerExtension(String pointName, String implementation) {
    myPoints.computeIfAbsent(pointName, ExtensionPoint::new).addImplementation(implementation);
  }

  public boolean hasExtensionPoint(String name) {
    return myPoints.containsKey(name);
  }

  @SuppressWarnings("unchecked")
  public <T> ExtensionPoint<T> getExtensionPointIfRegistered(String name) {
    return (ExtensionPoint<T>)myPoints.get(name);
  }

  public static Object instantiate(String className, ClassLoader loader) {
    try {
      Class<?> aClass = Class.forName(className, true, loader);
      try {
        // a Kotlin object
        return aClass.getField("INSTANCE").get(null);
      }
      catch (NoSuchFieldException e) {
        var constructor = aClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
      }
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + className, e);
    }
  }

  /** The implementation classes registered for the extension point; none when it isn't registered. */
  public java.util.List<String> getExtensionClassNames(String name) {
    ExtensionPoint<?> point = myPoints.get(name);
    return point == null ? java.util.List.of() : point.getImplementationClassNames();
  }
}
