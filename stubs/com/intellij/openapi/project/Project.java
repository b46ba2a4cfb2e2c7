// Stand-in for the IDE host's project: a name, user data, its services and the listeners
// plugin.xml subscribes to it.
package com.intellij.openapi.project;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface Project extends com.intellij.openapi.util.UserDataHolder {
  boolean isDisposed();

  /** Whether this is the default project (the template of new ones), which code is not analysed in. */
  boolean isDefault();

  <T> T getService(Class<T> serviceClass);

  /** The project listeners that plugin.xml registers for the topic whose listener class is given. */
  <L> List<L> getListeners(Class<L> listenerClass);

  /** The folder the project was opened from, or null for a project of no folder. */
  default String getBasePath() {
    return null;
  }

  default @NotNull String getName() {
    String basePath = getBasePath();
    return basePath == null ? "project" : java.nio.file.Path.of(basePath).getFileName().toString();
  }

  <T> @Nullable T getUserData(@NotNull Key<T> key);

  <T> void putUserData(@NotNull Key<T> key, @Nullable T value);

  /** The project's message bus, made on first use. */
  default com.intellij.util.messages.MessageBus getMessageBus() {
    synchronized (this) {
      com.intellij.util.messages.MessageBus bus = getUserData(MessageBusHolder.KEY);
      if (bus == null) {
        bus = new com.intellij.util.messages.MessageBus();
        putUserData(MessageBusHolder.KEY, bus);
      }
      return bus;
    }
  }

  final class MessageBusHolder {
    private static final com.intellij.openapi.util.Key<com.intellij.util.messages.MessageBus> KEY = com.intellij.openapi.util.Key.create("MessageBus");
  }
}
