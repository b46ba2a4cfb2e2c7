// Stand-in for the IDE host's file manager: keeps the file listeners. The stand-in host watches no
// files, so only a caller that changes files tells the listeners (getListeners).
package com.intellij.openapi.vfs;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VirtualFileManager {
  private static final VirtualFileManager ourInstance = new VirtualFileManager();
  private final List<VirtualFileListener> myListeners = new CopyOnWriteArrayList<>();

  public static @NotNull VirtualFileManager getInstance() {
    return ourInstance;
  }

  public void addVirtualFileListener(@NotNull VirtualFileListener listener, @NotNull Disposable parentDisposable) {
    myListeners.add(listener);
  }

  public @NotNull List<VirtualFileListener> getListeners() {
    return myListeners;
  }
}
