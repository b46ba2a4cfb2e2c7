// Stand-in for the IDE host's library of a module: here known by its name only, as the build tool
// imports it ("Maven: group:artifact:version").
package com.intellij.openapi.roots.libraries;

public interface Library {
  String getName();
}
