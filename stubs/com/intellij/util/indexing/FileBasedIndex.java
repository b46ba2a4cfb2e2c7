// Stand-in for the IDE host's file-based indexes: here only which files an index takes.
package com.intellij.util.indexing;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class FileBasedIndex {
  public interface InputFilter {
    boolean acceptInput(VirtualFile file);
  }
}
