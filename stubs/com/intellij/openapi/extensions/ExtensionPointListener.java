// Stand-in for the IDE host's listener of extensions added or removed at run time.
package com.intellij.openapi.extensions;

public interface ExtensionPointListener<T> {
  default void extensionAdded(T extension, PluginDescriptor pluginDescriptor) {
  }

  default void extensionRemoved(T extension, PluginDescriptor pluginDescriptor) {
  }
}
