// Stand-in for the Liquibase-ORM plug-in's help cell of its settings: a link to the page that tells
// which Velocity variables a pattern may use.
package com.intellij.liquibase.orm.gui.settings.db

import com.intellij.ui.dsl.builder.Row
import javax.swing.JLabel

fun Row.velocityContextHelpCell(helpUrl: String) {
  cell(JLabel("?").apply { toolTipText = helpUrl })
}
