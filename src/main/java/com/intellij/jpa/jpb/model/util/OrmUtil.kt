package com.intellij.jpa.jpb.model.util

import com.intellij.jpa.jpb.model.backend.ds.DataSourceLoader
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.orm.ep.OrmUnitsProvider
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.psi.PsiClass

object OrmUtil {
  /** The entity of the class in the first persistence unit of a registered framework that has it. */
  @JvmStatic
  fun getOrmEntityForPsiClass(psiClass: PsiClass): OrmEntity? =
    OrmUnitsProvider.EP_NAME.extensionList.asSequence()
      .flatMap { it.getOrmUnits(psiClass.project) }
      .firstNotNullOfOrNull { it.findEntity(psiClass) }

  /** The data store the entity's unit names; null when it names none or none of the project's stores has that id. */
  @JvmStatic
  fun getAssociatedDataStore(ormEntity: OrmEntity): DataStore? {
    val id = ormEntity.ormUnit.defaultDataSourceId ?: return null
    return DataSourceLoader.getInstance(ormEntity.psiClass.project).findDataStoreById(id)
  }
}
