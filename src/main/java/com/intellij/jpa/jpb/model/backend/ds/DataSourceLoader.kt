/*
 * Turns the project's data sources from the database tools into data stores. customDataStores is
 * rebuilt from DbPsiFacade on every read and skips a source without a URL. Each source it keeps
 * becomes a CustomDataStore keyed by the source's unique id, with an empty user when none is set.
 * findDataStoreById scans that list for an AbstractRdbmsStore with the id.
 */
package com.intellij.jpa.jpb.model.backend.ds

import com.intellij.database.psi.DbPsiFacade
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.model.CustomDataStore
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/** The data stores of the project: one for each data source of the database tools whose URL names a known database type. */
@Service(Service.Level.PROJECT)
class DataSourceLoader(private val project: Project) {
  companion object {
    const val PROJECT_DIR = "\$PROJECT_DIR\$"

    @JvmStatic
    fun getInstance(project: Project): DataSourceLoader = project.service()
  }

  val customDataStores: List<DataStore>
    get() = DbPsiFacade.getInstance(project).dataSources.mapNotNull { dataSource ->
      val url = dataSource.delegate?.url ?: return@mapNotNull null
      val type = DbType.fromUrl(url) ?: return@mapNotNull null
      CustomDataStore(dataSource.uniqueId, DbProperties(type, url, dataSource.delegate?.username ?: ""), dataSource.uniqueId)
    }

  fun findDataStoreById(id: String): AbstractRdbmsStore? =
    customDataStores.asSequence().filterIsInstance<AbstractRdbmsStore>().firstOrNull { it.id == id }
}
