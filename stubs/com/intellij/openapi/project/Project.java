// Stand-in for the IDE host's project: a name, user data, its services and the listeners
// plugin.xml subscribes to it.
package com.intellij.openapi.project;

import com.intellij.openapi.util.UserDataHolder;

import java.util.List;

public interface Project extends UserDataHolder {
  String getName();

  boolean isDisposed();

  <T> T getService(Class<T> serviceClass);

  /** The project listeners that plugin.xml registers for the topic whose listener class is given. */
  <L> List<L> getListeners(Class<L> listenerClass);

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
