package com.intellij.jpa.jpb.model

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

/** The JPA tools' icons; the artwork is not part of this tree, so they are the blank placeholder. */
object JpaIcons {
  @JvmField
  val MoveToAnotherChangelog: Icon = IconLoader.getIcon("/icons/moveToAnotherChangelog.svg", JpaIcons::class.java)
}
