/*
 * Editor code-insight action that generates nothing itself and instead runs the action registered
 * as "CreateInitLiquibaseChangeLog". It hands that action a hand-built data context holding the
 * project and the Liquibase file type derived from the current PSI file. Whether the action shows
 * is left entirely to SqlActionUtils.isVisibleUltimateSqlAction.
 */
package com.intellij.flyway.diff.action

import com.intellij.codeInsight.CodeInsightActionHandler
import com.intellij.codeInsight.actions.CodeInsightAction
import com.intellij.liquibase.core.LiquibaseFileType
import com.intellij.liquibase.orm.action.CreateChangeLogAction
import com.intellij.liquibase.orm.util.SqlActionUtils
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

class GenerateInitDdlSchemaAction : CodeInsightAction() {

    override fun update(e: AnActionEvent) {
        e.presentation.isEnabledAndVisible = SqlActionUtils.isVisibleUltimateSqlAction(e)
    }

    override fun getHandler(): CodeInsightActionHandler = object : CodeInsightActionHandler {
        override fun invoke(project: Project, editor: Editor, psiFile: PsiFile) {
            // If no action is registered under that id, the handler returns quietly and nothing
            // happens.
            val createDiffAction = ActionManager.getInstance().getAction("CreateInitLiquibaseChangeLog") ?: return
            val context = SimpleDataContext.builder()
                .add(CommonDataKeys.PROJECT, project)
                .add(CommonDataKeys.PROJECT, project)
                .add(CreateChangeLogAction.FILE_TYPE, LiquibaseFileType.fromFile(psiFile))
                .build()

            // "JpaPaletteDiffAction" is one of the places MyDiffGeneratorHandler checks when
            // deciding whether generated DDL goes into the current editor, so this place value
            // matters.
            val event = AnActionEvent.createEvent(context, null, "JpaPaletteDiffAction", ActionUiKind.NONE, null)
            ActionUtil.performAction(createDiffAction, event)
        }

        // The handler only dispatches another action and writes nothing itself, so it does not
        // start in a write action.
        override fun startInWriteAction(): Boolean = false
    }

    companion object {
        const val ID = "FlywayGenerateInitDdlSchema"
    }

}
