// Stand-in for the IDE host's plug-in id.
package com.intellij.openapi.extensions;

public record PluginId(String idString) {
  public static PluginId getId(String id) {
    return new PluginId(id);
  }
}
