package com.intellij.flyway.diff.action

import com.intellij.flyway.diff.FlywayDiffHelper
import com.intellij.flyway.diff.ui.FlywayJavaMigrationDialog
import com.intellij.flyway.orm.action.CreateFlywayJavaAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.util.PsiNavigateUtil

/**
 * Action for creation of Java migration classes.
 */
class CreateFlywayJavaMigrationAction : CreateFlywayJavaAction() {
    override fun createElements(project: Project, event: AnActionEvent, directory: PsiDirectory): Array<PsiElement?>? {
        val dialog = FlywayJavaMigrationDialog(project, directory).apply {
            // is invoked from the JPA structure toolbar -> fill Java package name from the first Flyway location
            if (isActionInPlace(event, "JpaStructureToolBar")) {
                val firstFlywayLocation = FlywayDiffHelper.getInstance(project).firstFlywayLocation
                // Both slash kinds become dots, so "db/migration" or "db\migration" becomes the
                // package "db.migration".
                val javaPackage: String = firstFlywayLocation.replace('/', '.').replace('\\', '.')
                setPackageValue(javaPackage)
            }
        }

        // A cancelled dialog yields an empty array and nothing is navigated to.
        val createdElement = dialog.showAndGetResult() ?: return PsiElement.EMPTY_ARRAY
        // The new element is opened before it is returned to the caller.
        PsiNavigateUtil.navigate(createdElement)
        return arrayOf<PsiElement?>(createdElement)
    }

    companion object {
        /**
         * The ID of the CreateFlywayJavaMigration flyway action.
         */
        const val ID: String = "CreateFlywayJavaMigration"
    }
}
