// Stand-in for the IDE host's pointer to a file that may be deleted later.
package com.intellij.openapi.vfs.pointers;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

public interface VirtualFilePointer {
  /** The file, or null once it no longer exists. */
  @Nullable VirtualFile getFile();
}
