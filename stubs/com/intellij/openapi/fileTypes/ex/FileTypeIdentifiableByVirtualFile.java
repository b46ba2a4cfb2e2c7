// Stand-in for the IDE host's file type that tells its files by the virtual file itself (its path).
package com.intellij.openapi.fileTypes.ex;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface FileTypeIdentifiableByVirtualFile extends FileType {
  boolean isMyFileType(@NotNull VirtualFile file);
}
