// Stand-in for the IDE host's plug-in manager: the ids of plug-ins disabled in this host, given by
// the system property idea.disabled.plugins (comma-separated; none by default).
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.util.Arrays;

public final class PluginManagerCore {
  public static final PluginId ULTIMATE_PLUGIN_ID = PluginId.getId("com.intellij.modules.ultimate");

  public static boolean isDisabled(PluginId id) {
    return Arrays.asList(System.getProperty("idea.disabled.plugins", "").split(",")).contains(id.getIdString());
  }
}
