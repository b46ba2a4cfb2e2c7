// Stand-in for the IDE host's file system manager: file:// URLs of existing local files, and the file
// listeners. The stand-in host watches no files, so only a caller that changes files tells the
// listeners (getListeners).
package com.intellij.openapi.vfs;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VirtualFileManager {
  private static final VirtualFileManager INSTANCE = new VirtualFileManager();
  /** File changes, told on a background thread; the stand-in tells them where a caller publishes them on a project's bus. */
  public static final com.intellij.util.messages.Topic<com.intellij.openapi.vfs.newvfs.BulkFileListenerBackgroundable> VFS_CHANGES_BG =
    com.intellij.util.messages.Topic.create("VFS changes (background)", com.intellij.openapi.vfs.newvfs.BulkFileListenerBackgroundable.class);
  private final List<VirtualFileListener> myListeners = new CopyOnWriteArrayList<>();

  public static @NotNull VirtualFileManager getInstance() {
    return INSTANCE;
  }

  /** Only absolute paths: a relative one names no file by itself. */
  public VirtualFile findFileByUrl(String url) {
    if (!url.startsWith("file://")) return null;
    Path path = Path.of(url.substring("file://".length()));
    return path.isAbsolute() && Files.exists(path) ? new VirtualFile(path) : null;
  }

  /** The local file at the path, or null when there is none. */
  public VirtualFile findFileByNioPath(@NotNull Path path) {
    return Files.exists(path) ? new VirtualFile(path.toAbsolutePath()) : null;
  }

  public void addVirtualFileListener(@NotNull VirtualFileListener listener, @NotNull Disposable parentDisposable) {
    myListeners.add(listener);
  }

  public @NotNull List<VirtualFileListener> getListeners() {
    return myListeners;
  }
}
