// Stand-in for the IDE host's library dependency of a module, named as the build tool imports it
// ("Gradle: group:artifact:version", "Maven: group:artifact:version").
package com.intellij.openapi.roots;

public record LibraryOrderEntry(String getLibraryName) implements OrderEntry {
  @Override
  public String getPresentableName() {
    return getLibraryName;
  }
}
