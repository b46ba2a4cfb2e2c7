package com.intellij.jpa.jpb.model.orm.jpa

import com.intellij.jpa.jpb.model.liquibase.ns.PhysicalNamingStrategy
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.orm.ep.OrmMappingProvider
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmFramework

/** JPA entities map to the table their logical table name gives through the module's physical naming strategy. */
class JpaOrmMappingProvider : OrmMappingProvider {
  override val framework: OrmFramework
    get() = JpaOrmFramework

  override fun getTableName(entity: OrmEntity): String? {
    val logicalName = EntityPsi.getInstance(entity.psiClass).table
    return PhysicalNamingStrategy.getInstance(entity.psiClass.project, entity.module).toTableName(logicalName)
  }
}
