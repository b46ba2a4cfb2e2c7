// Stand-in for the Liquibase plug-in's icons: the blank placeholder.
package com.intellij.liquibase.core

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

object LiquibaseIcons {
  @JvmField
  val Changelog: Icon = IconLoader.getIcon("/icons/changelog.svg", LiquibaseIcons::class.java)
}
