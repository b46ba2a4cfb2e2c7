// Stand-in for the IDE host's library kind: a kind by its id.
package com.intellij.openapi.roots.libraries;

public final class LibraryKind {
  private final String myKindId;

  private LibraryKind(String kindId) {
    myKindId = kindId;
  }

  public static LibraryKind create(String kindId) {
    return new LibraryKind(kindId);
  }

  public String getKindId() {
    return myKindId;
  }

  @Override
  public String toString() {
    return myKindId;
  }
}
