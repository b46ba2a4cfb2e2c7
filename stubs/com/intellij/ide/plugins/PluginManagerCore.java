// Stand-in for the IDE host's plug-in manager. The host runs the plug-ins whose META-INF/plugin.xml is
// on the class path; any other plug-in counts as disabled. The launcher also registers the plug-ins it loaded
// (getPlugin gives their descriptors); registering does not change isDisabled.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginManagerCore {
  @NonNls public static final String ULTIMATE_PLUGIN_ID = "com.intellij.modules.ultimate";

  private static Set<String> ourLoaded;
  private static final Map<PluginId, IdeaPluginDescriptor> ourPlugins = new ConcurrentHashMap<>();

  private PluginManagerCore() {
  }

  public static boolean isDisabled(@NotNull String pluginId) {
    return !loadedPlugins().contains(pluginId);
  }

  private static synchronized Set<String> loadedPlugins() {
    if (ourLoaded == null) {
      Set<String> ids = new HashSet<>();
      try {
        for (URL url : Collections.list(PluginManagerCore.class.getClassLoader().getResources("META-INF/plugin.xml"))) {
          try (InputStream stream = url.openStream()) {
            NodeList id = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getElementsByTagName("id");
            if (id.getLength() > 0) ids.add(id.item(0).getTextContent().trim());
          }
        }
      }
      catch (Exception e) {
        throw new IllegalStateException("Cannot read the plug-ins", e);
      }
      ourLoaded = ids;
    }
    return ourLoaded;
  }

  public static void registerPlugin(String id) {
    PluginId pluginId = PluginId.getId(id);
    ourPlugins.put(pluginId, new IdeaPluginDescriptor(pluginId, true));
  }

  public static IdeaPluginDescriptor getPlugin(PluginId id) {
    IdeaPluginDescriptor registered = ourPlugins.get(id);
    if (registered != null || !loadedPlugins().contains(id.getIdString())) return registered;
    return new IdeaPluginDescriptor(id, true);
  }
}
