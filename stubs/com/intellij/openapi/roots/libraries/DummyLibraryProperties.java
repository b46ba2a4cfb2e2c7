// Stand-in for the IDE host's empty library properties.
package com.intellij.openapi.roots.libraries;

public final class DummyLibraryProperties extends LibraryProperties<Object> {
  public static final DummyLibraryProperties INSTANCE = new DummyLibraryProperties();

  private DummyLibraryProperties() {
  }
}
