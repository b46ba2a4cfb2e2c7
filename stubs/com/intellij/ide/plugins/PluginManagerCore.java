// Stand-in for the IDE host's plug-in manager. The host runs the plug-ins whose META-INF/plugin.xml is
// on the class path; any other plug-in counts as disabled.
package com.intellij.ide.plugins;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class PluginManagerCore {
  @NonNls public static final String ULTIMATE_PLUGIN_ID = "com.intellij.modules.ultimate";

  private static Set<String> ourLoaded;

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
}
