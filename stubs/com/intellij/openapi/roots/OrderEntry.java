// Stand-in for the IDE host's entry of a module's dependencies.
package com.intellij.openapi.roots;

public interface OrderEntry {
  String getPresentableName();
}
