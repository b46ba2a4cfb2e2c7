/*
 * Resolves action context from an event's data keys: ORM unit, entity, framework, target
 * directory, data store and module. Most methods read one key directly and return null when it is
 * absent. Data store and module resolution instead try several sources in turn and return the
 * first hit. getDataStore delegates to getRdbmsDataStore, so only relational stores are offered,
 * and isGlobalActionPlace reports false for every event.
 */
package com.intellij.jpa.jpb.model.action.creation

import com.intellij.jpa.jpb.model.action.StructureKeys
import com.intellij.jpa.jpb.model.backend.ds.DataSourceLoader
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.jpa.jpb.model.util.OrmUtil
import com.intellij.jpa.jpb.model.util.module
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiDirectory

class DefaultEventDataProvider: EventDataProviderEP {
    override fun isGlobalActionPlace(event: AnActionEvent): Boolean = false

    override fun getPsiDirectory(event: AnActionEvent): PsiDirectory? {
        val persistenceUnit = event.getData(StructureKeys.ORM_UNIT)
        return persistenceUnit?.defaultDirectory
    }

    /**
     * Picks among the project's custom relational stores: the store whose id equals the unit's
     * default data source id, else the first store compatible with the unit's ORM framework. With
     * no unit in the event, the first store is returned. For example, stores A and B with a
     * default id matching B yield B; an id matching neither falls through to the compatibility
     * check.
     */
    override fun getRdbmsDataStore(event: AnActionEvent): AbstractRdbmsStore? {
        val project = event.project ?: return null
        val dataStores = DataSourceLoader.getInstance(project).customDataStores.filterIsInstance<AbstractRdbmsStore>()

        // No relational stores means no result, whatever the unit says.
        if (dataStores.isEmpty()) {
            return null
        }

        val persistenceUnit = event.getData(StructureKeys.ORM_UNIT) ?: return dataStores.firstOrNull()

        val dataSourceId = persistenceUnit.defaultDataSourceId

        if (dataSourceId != null) {
            val preferredDataStore = dataStores.firstOrNull { it.id == dataSourceId }
            if (preferredDataStore != null) {
                return preferredDataStore
            }
        }

        // Fall back to the first store the unit's ORM framework can work with
        return dataStores.firstOrNull { OrmUtil.isOrmFrameworkCompatibleWithDataStore(persistenceUnit.ormFramework, it) }
    }

    override fun getDataStore(event: AnActionEvent): DataStore? {
        return getRdbmsDataStore(event)
    }

    override fun getPersistenceUnit(event: AnActionEvent): OrmUnit? {
        return event.getData(StructureKeys.ORM_UNIT)
    }

    override fun getEntityPsi(event: AnActionEvent): OrmEntity? {
        return event.getData(StructureKeys.ORM_ENTITY)
    }

    override fun getOrmFrameworks(event: AnActionEvent): List<OrmFramework> {
        // Yields an empty list when the event carries no framework, otherwise a one-element list.
        return listOfNotNull(event.getData(StructureKeys.ORM_FRAMEWORK))
    }

    /**
     * Tries the event's module, then the ORM unit's module, then the PSI element's module. Only
     * when all three are null does it fall back to the module owning the selected editor's file,
     * which also needs a project.
     */
    override fun getModule(event: AnActionEvent): Module? {
        var module = event.getData(PlatformCoreDataKeys.MODULE)
        if (module == null) {
            module = event.getData(StructureKeys.ORM_UNIT)?.module
            if (module == null) {
                module = event.getData(CommonDataKeys.PSI_ELEMENT)?.module()
            }
        }
        if (module != null) return module

        val project = event.project ?: return null
        return FileEditorManager.getInstance(project).selectedEditor?.file?.let { ModuleUtilCore.findModuleForFile(it, project) }
    }
}
