package com.intellij.jpa.jpb.model.util

import com.intellij.ide.plugins.PluginManagerCore

object JpaUtils {
  /** The edition with the database and JPA tools: its plug-in is not disabled. */
  @JvmStatic
  fun isUltimate(): Boolean = !PluginManagerCore.isDisabled(PluginManagerCore.ULTIMATE_PLUGIN_ID)
}
