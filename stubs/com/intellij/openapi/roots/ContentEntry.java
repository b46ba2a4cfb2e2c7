// Stand-in for the IDE host's content entry of a module: its source folders.
package com.intellij.openapi.roots;

public final class ContentEntry {
  private final SourceFolder[] mySourceFolders;

  ContentEntry(SourceFolder[] sourceFolders) {
    mySourceFolders = sourceFolders;
  }

  public SourceFolder[] getSourceFolders() {
    return mySourceFolders;
  }
}
