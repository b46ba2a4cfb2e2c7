/*
 * Project action that opens GenerateDdlByEntityDialog for a single ORM entity. customUpdate hides
 * the action unless the event yields entities from frameworks supported by OrmDiffModelProvider.
 * Those entities must also come from an allowed place, a tree selection or a global action place,
 * and at least one must be persistent. When performed, the entity comes from the structure data
 * key or, failing that, from the event's entities across all registered providers.
 */
package com.intellij.flyway.diff.action.ed

import com.intellij.jpa.jpb.model.action.JpbProjectAction
import com.intellij.jpa.jpb.model.action.StructureKeys
import com.intellij.jpa.jpb.model.action.creation.EventDataProviderEP
import com.intellij.jpa.jpb.model.action.getActionOrmEntities
import com.intellij.jpa.jpb.model.action.isEntitiesSelectedInTree
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.util.OrmUtil
import com.intellij.liquibase.orm.extension.OrmDiffModelProvider
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

class GenerateDdlAction : JpbProjectAction() {

    /**
     * The update runs on a background thread, since it looks up ORM entities from the event.
     */
    override fun getActionUpdateThread() = ActionUpdateThread.BGT

    override fun doActionPerformed(e: AnActionEvent, project: Project) {
        val ormEntity = getOrmEntity(e) ?: return
        GenerateDdlByEntityDialog(project, ormEntity).show()
    }

    override fun customUpdate(e: AnActionEvent, project: Project) {
        // Starts hidden, so every early return below leaves the action hidden.
        e.presentation.isEnabledAndVisible = false

        // From the two icon-navigation places, only PSI class elements are considered when
        // collecting entities.
        val isOnlyPsiClassElement = isActionInPlaces(e, "ICON_NAVIGATION_SECONDARY_BUTTON", "ICON_NAVIGATION")
        val ormEntities = e.getActionOrmEntities(
            OrmDiffModelProvider.getSupportedFrameworks(project),
            isOnlyPsiClassElement
        )
        if (ormEntities.isEmpty()) return

        // Any one of the three conditions is enough to pass this gate. For example, a call from an
        // unlisted place with no tree selection still passes if the aggregator reports a global
        // action place.
        if (isActionInPlaces(
                e,
                "JpaStructureToolBar",
                "ICON_NAVIGATION_SECONDARY_BUTTON",
                "IntentionMenu",
                "EditorToolbar"
            ).not()
            && e.isEntitiesSelectedInTree().not()
            && EventDataProviderEP.AGGREGATOR.isGlobalActionPlace(e).not()
        ) return
        e.presentation.isEnabledAndVisible = OrmUtil.hasPersistentEntity(ormEntities)
    }

    /**
     * This fallback searches frameworks of all providers for the project, not only the supported
     * ones used in customUpdate. With no entity and no project it returns null, and
     * doActionPerformed then does nothing.
     */
    private fun getOrmEntity(e: AnActionEvent): OrmEntity? {
        return StructureKeys.ORM_ENTITY.getData(e.dataContext) ?: e.project
            ?.let { project ->
                e.getActionOrmEntities(
                    OrmDiffModelProvider.getAllForProject(project).map { it.framework }
                )
            }
            ?.firstOrNull()
    }

    companion object {
        const val ID = "FlywayGenerateDdlByEntities"
        /**
         * Toolbar action group that MyDiffGeneratorHandler passes to the DDL preview dialog.
         */
        const val ACTION_GROUP = "com.intellij.flyway.ddlPreviewDialogActionGroup"
    }
}
