// Stand-in for the IDE host's project: a name, user data, its services and the listeners
// plugin.xml subscribes to it.
package com.intellij.openapi.project;

import com.intellij.openapi.util.UserDataHolder;

import java.util.List;

public interface Project extends UserDataHolder {
  String getName();

  boolean isDisposed();

  /** Whether this is the default project (the template of new ones), which code is not analysed in. */
  boolean isDefault();

  <T> T getService(Class<T> serviceClass);

  /** The project listeners that plugin.xml registers for the topic whose listener class is given. */
  <L> List<L> getListeners(Class<L> listenerClass);
}
