// Stand-in for the IDE host's descriptor of a loaded plug-in.
package com.intellij.openapi.extensions;

public interface PluginDescriptor {
  String getPluginId();
}
