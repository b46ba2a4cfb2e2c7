package com.intellij.jpa.jpb.model.util

import com.intellij.icons.AllIcons
import com.intellij.jpa.jpb.model.model.Entity
import javax.swing.Icon

object JpaUiUtil {
  /** The icon an entity is shown with. */
  @JvmStatic
  fun getIconForEntity(entity: Entity): Icon = AllIcons.Javaee.PersistenceEntity
}
