// Stand-in for the IDE host's adapter that tells a file listener each event of a bulk change.
package com.intellij.openapi.vfs.impl;

import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.newvfs.BulkFileListenerBackgroundable;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class BulkVirtualFileListenerAdapterBackgroundable implements BulkFileListenerBackgroundable {
  private final VirtualFileListener myListener;

  public BulkVirtualFileListenerAdapterBackgroundable(@NotNull VirtualFileListener listener) {
    myListener = listener;
  }

  /** A file about to be deleted is told before. */
  @Override
  public void before(@NotNull List<? extends VFileEvent> events) {
    for (VFileEvent event : events) {
      // Only deletions are told beforehand here; the host's adapter also tells content changes,
      // moves and property changes before they happen.
      if (event.getKind() == VFileEvent.Kind.DELETE) myListener.beforeFileDeletion(new VirtualFileEvent(event.getFile()));
    }
  }

  @Override
  public void after(@NotNull List<? extends VFileEvent> events) {
    for (VFileEvent event : events) {
      switch (event.getKind()) {
        case CREATE -> myListener.fileCreated(new VirtualFileEvent(event.getFile()));
        case CONTENT_CHANGE -> myListener.contentsChanged(new VirtualFileEvent(event.getFile()));
        case DELETE -> myListener.fileDeleted(new VirtualFileEvent(event.getFile()));
      }
    }
  }
}
