// Stand-in for the IDE host's plug-in manager: the plug-ins the launcher loaded (all enabled).
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginManagerCore {
  private static final Map<PluginId, IdeaPluginDescriptor> ourPlugins = new ConcurrentHashMap<>();

  private PluginManagerCore() {
  }

  public static void registerPlugin(String id) {
    PluginId pluginId = PluginId.getId(id);
    ourPlugins.put(pluginId, new IdeaPluginDescriptor(pluginId, true));
  }

  public static IdeaPluginDescriptor getPlugin(PluginId id) {
    return ourPlugins.get(id);
  }
}
