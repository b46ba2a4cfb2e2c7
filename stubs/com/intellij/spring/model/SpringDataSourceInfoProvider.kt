// Stand-in for the Spring plug-in's extension point that tells the data sources a module's Spring
// configuration names: by id or by JDBC URL.
package com.intellij.spring.model

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module

interface SpringDataSourceInfoProvider {
  /** Whether this provider's answer comes before the data source the ORM unit names explicitly. */
  val isAboveExplicit: Boolean

  fun getModuleDataSourceIds(module: Module): List<String>

  fun getModuleDataSourceUrls(module: Module): List<String>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<SpringDataSourceInfoProvider> = ExtensionPointName.create("com.intellij.spring.dataSourceInfoProvider")
  }
}
