package com.intellij.jpa.jpb.model.action

import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.openapi.actionSystem.DataKey

/** Data keys of the ORM structure: what an action invoked on it sees. */
object StructureKeys {
  @JvmField
  val ORM_UNIT: DataKey<OrmUnit> = DataKey.create("jpb.ormUnit")

  @JvmField
  val ORM_FRAMEWORK: DataKey<OrmFramework> = DataKey.create("jpb.ormFramework")

  @JvmField
  val ORM_ENTITY: DataKey<OrmEntity> = DataKey.create("jpb.ormEntity")

  /** The node selected in the structure tree. */
  @JvmField
  val STRUCTURE_NODE: DataKey<Any> = DataKey.create("jpb.structureNode")
}
