// Stand-in for the IDE host's listener of file changes.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public interface VirtualFileListener {
  default void fileCreated(@NotNull VirtualFileEvent event) {
  }

  default void fileDeleted(@NotNull VirtualFileEvent event) {
  }

  default void beforeFileDeletion(@NotNull VirtualFileEvent event) {
  }

  default void fileMoved(@NotNull VirtualFileMoveEvent event) {
  }

  default void fileCopied(@NotNull VirtualFileCopyEvent event) {
  }

  default void propertyChanged(@NotNull VirtualFilePropertyEvent event) {
  }

  default void contentsChanged(@NotNull VirtualFileEvent event) {
  }
}
