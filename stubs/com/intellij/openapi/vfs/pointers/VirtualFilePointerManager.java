// Stand-in for the IDE host's file pointer manager: a pointer checks that its file still exists.
package com.intellij.openapi.vfs.pointers;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VirtualFilePointerManager {
  private static final VirtualFilePointerManager ourInstance = new VirtualFilePointerManager();

  public static @NotNull VirtualFilePointerManager getInstance() {
    return ourInstance;
  }

  public @NotNull VirtualFilePointer create(@NotNull VirtualFile file, @NotNull Project parent, @Nullable VirtualFilePointerListener listener) {
    return () -> file.exists() ? file : null;
  }
}
