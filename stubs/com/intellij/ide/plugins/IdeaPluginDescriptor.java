// Stand-in for the IDE host's descriptor of a plug-in: its id and whether it is enabled.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

public record IdeaPluginDescriptor(PluginId pluginId, boolean isEnabled) {
}
