// Stand-in for the XML plug-in's DOM helpers. The stand-in's DOM elements have no parents, so an
// element's parent of a type is itself when it is of that type (and strict is false).
package com.intellij.util.xml;

public final class DomUtil {
  private DomUtil() {
  }

  public static <T> T getParentOfType(DomElement element, Class<T> requiredClass, boolean strict) {
    return !strict && requiredClass.isInstance(element) ? requiredClass.cast(element) : null;
  }
}
