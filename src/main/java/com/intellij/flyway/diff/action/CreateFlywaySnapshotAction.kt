package com.intellij.flyway.diff.action

import com.intellij.flyway.core.util.FlywayHelper
import com.intellij.liquibase.orm.action.GenerateSnapshotAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

/**
 * Action that generates snapshots on selected databases.
 */
class CreateFlywaySnapshotAction : GenerateSnapshotAction() {
    /**
     * The delegate for the action.
     */
    private val delegateAction = CreateFlywayVersionedAction()

    /**
     * Does the actual update of the action.
     *
     * Hides the action when Flyway is supported in the project, otherwise delegates to [CreateFlywayVersionedAction].
     *
     * @param e The action event.
     * @param project The current project.
     */
    override fun customUpdate(e: AnActionEvent, project: Project) {
        // Where Flyway is supported, the snapshot action is hidden and disabled. The versioned
        // action's update never runs in that case.
        if (FlywayHelper.isFlywaySupported(project)) {
            e.presentation.isEnabledAndVisible = false
            return
        }

        // Only projects without Flyway support reach the versioned action's visibility rules.
        delegateAction.customUpdate(e, project)
    }

    companion object {
        /**
         * The id of the action.
         */
        const val ID: String = "CreateFlywaySnapshot"
    }
}
