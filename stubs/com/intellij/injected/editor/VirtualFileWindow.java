// Stand-in for the IDE host's file of an injected fragment, with the file it is injected into.
package com.intellij.injected.editor;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface VirtualFileWindow {
  @NotNull VirtualFile getDelegate();
}
