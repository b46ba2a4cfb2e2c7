package com.intellij.jpa.jpb.model.orm.ep

import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.openapi.extensions.ExtensionPointName

/** Tells how one framework maps its entities to the database. */
interface OrmMappingProvider {
  val framework: OrmFramework

  /** The physical name of the entity's table; null when the entity maps to none. */
  fun getTableName(entity: OrmEntity): String?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<OrmMappingProvider> = ExtensionPointName.create("com.intellij.jpa.jpb.model.ormMappingProvider")

    @JvmStatic
    fun getForFramework(framework: OrmFramework): OrmMappingProvider =
      EP_NAME.extensionList.firstOrNull { it.framework == framework } ?: throw IllegalStateException("No mapping provider of $framework")
  }
}
