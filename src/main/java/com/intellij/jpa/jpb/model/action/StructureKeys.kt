package com.intellij.jpa.jpb.model.action

import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.openapi.actionSystem.DataKey

/** Data keys of the ORM structure: what an action invoked on it sees. */
object StructureKeys {
  @JvmField
  val ORM_UNIT: DataKey<OrmUnit> = DataKey.create("jpb.ormUnit")
}
