// Stand-in for the IDE host's source folder of a content entry: its directory and its kind.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

public final class SourceFolder {
  private final VirtualFile myFile;
  private final JpsModuleSourceRootType<?> myRootType;

  SourceFolder(VirtualFile file, JpsModuleSourceRootType<?> rootType) {
    myFile = file;
    myRootType = rootType;
  }

  public @Nullable VirtualFile getFile() {
    return myFile;
  }

  public JpsModuleSourceRootType<?> getRootType() {
    return myRootType;
  }
}
