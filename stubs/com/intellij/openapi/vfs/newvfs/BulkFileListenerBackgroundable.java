// Stand-in for the IDE host's listener of file changes told in bulk on a background thread.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface BulkFileListenerBackgroundable {
  default void before(@NotNull List<? extends VFileEvent> events) {
  }

  default void after(@NotNull List<? extends VFileEvent> events) {
  }
}
