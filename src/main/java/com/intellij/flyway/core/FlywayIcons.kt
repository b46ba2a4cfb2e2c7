package com.intellij.flyway.core

import javax.swing.Icon

/** The Flyway icons; the artwork is not part of this tree, so they are blank placeholders. */
object FlywayIcons {
  @JvmField
  val Flyway: Icon = BlankIcon("Flyway")

  private class BlankIcon(private val name: String) : Icon {
    override fun paintIcon(c: java.awt.Component?, g: java.awt.Graphics?, x: Int, y: Int) {}
    override fun getIconWidth(): Int = 16
    override fun getIconHeight(): Int = 16
    override fun toString(): String = name
  }
}
