/*
 * Watches console output for the Hibernate SchemaManagementException cause line. On a match it
 * returns two result items: an inlay spanning the line, which shows a "Generate DDL" button, and a
 * hyperlink over the exception message. Both call invoke. invoke asks for a target database and
 * then runs a Liquibase diff for it. Cancelling the diff produces a warning notification, and any
 * other failure opens an error dialog.
 */
package com.intellij.flyway.diff.filter

import com.intellij.codeInsight.hints.presentation.PresentationFactory
import com.intellij.codeInsight.hints.presentation.PresentationRenderer
import com.intellij.execution.filters.Filter
import com.intellij.execution.impl.InlayProvider
import com.intellij.flyway.diff.action.ed.MyDiffGeneratorHandler
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.liquibase.core.msg.LiquibaseResourceBundle
import com.intellij.liquibase.orm.DiffGeneratorErrorDialog
import com.intellij.liquibase.orm.LiquibaseIntellijDiffGenerationHandler
import com.intellij.liquibase.orm.gui.GenerateDdlFromConsoleDialog
import com.intellij.liquibase.orm.util.showDiffGenerationGroupNotification
import com.intellij.notification.NotificationType
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorCustomElementRenderer
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import java.util.concurrent.CancellationException

internal class HibernateValidationFilter : Filter {

    companion object {
        /**
         * The trailing "\n" is part of the pattern, so a line only matches if it still ends with
         * its newline. Because "." does not match a newline, group 1 captures the text after the
         * exception class name without that newline.
         */
        private val regex = "Caused by: org\\.hibernate\\.tool\\.schema\\.spi\\.SchemaManagementException(.*)\n".toRegex()
    }

    override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
        if (regex.matches(line)) {
            // The !! operators hold because the same regex has just matched the whole line.
            val result = regex.matchEntire(line)!!
            val group = result.groups[1]!!
            val range = group.range
            // entireLength is the offset where this line ends in the whole console text, so
            // subtracting the line length gives where it starts; for example 500 - 80 = 420.
            val resultLineStart = (entireLength - line.length)
            // Subtracting 1 leaves out the trailing newline, so an 80-character line starting at
            // 420 ends at 499.
            val attachInlayResult = AttachInlayResult(resultLineStart, resultLineStart + line.length - 1)
            // Group 1 always starts right after the 66-character prefix up to the class name, so
            // the +1 on the start skips its first character, for example the colon. range.last + 1
            // turns the inclusive group end into an exclusive end.
            val item = Filter.ResultItem(resultLineStart + range.first + 1, resultLineStart + range.last + 1) { project ->
                invoke(project)
            }
            return Filter.Result(arrayOf(attachInlayResult, item).toList())
        }
        return null
    }

    /**
     * Does nothing unless the user confirms the dialog and it yields target database properties.
     */
    fun invoke(project: Project) {
        val creationDialog = GenerateDdlFromConsoleDialog(project)
        if (creationDialog.showAndGet()) {
            // Saves all open documents so that files on disk match the editors before generation
            // starts.
            FileDocumentManager.getInstance().saveAllDocuments()
            val targetDbProperties = creationDialog.targetDbProperties
            if (targetDbProperties != null) {
                try {
                    val dbProperties = targetDbProperties
                    val diffGenerator = MyDiffGeneratorHandler(null, project, dbProperties)
                    // With no persistence unit selected, both the name and the ORM framework stay
                    // null.
                    val persistenceUnitName = creationDialog.persistenceUnit?.name
                    val diffScope= creationDialog.diffScope
                    diffGenerator.persistenceUnitName = persistenceUnitName
                    diffGenerator.ormFramework = creationDialog.persistenceUnit?.ormFramework
                    diffGenerator.diffAndShow {
                        // The handler is always given JpaOrmFramework, no data source and no
                        // attribute converters, whatever the chosen unit's framework is.
                        LiquibaseIntellijDiffGenerationHandler(project = project,
                            dataSource = null,
                            dbProperties = dbProperties,
                            persistenceUnitName = persistenceUnitName,
                            ormFramework=JpaOrmFramework,
                            diffScope=diffScope,
                            allAttributeConverters= emptyArray()).run()
                    }
                } catch (cancelEx: CancellationException) {
                    // This catch must come before the one for Exception, because
                    // java.util.concurrent.CancellationException is itself an Exception and would
                    // otherwise fall into the error dialog.
                    showDiffGenerationGroupNotification(
                        project,
                        LiquibaseResourceBundle.message("generating.diff.canceled"),
                        NotificationType.WARNING
                    )
                } catch (e: Exception) {
                    DiffGeneratorErrorDialog.show(project, e, targetDbProperties.type)
                }
            }
        }
    }

    /**
     * This item is inner so that its click handler can reach the outer invoke. It passes null
     * hyperlink info, so it only contributes the inlay.
     */
    inner class AttachInlayResult(startOffset: Int, endOffset: Int) : Filter.ResultItem(startOffset, endOffset, null), InlayProvider {
        override fun createInlayRenderer(editor: Editor): EditorCustomElementRenderer {
            val factory = PresentationFactory(editor)

            return PresentationRenderer(
                factory.referenceOnHover(
                    factory.roundWithBackground(
                        factory.smallText("Generate DDL")
                    )
                ) { _, _ ->
                    val project = editor.project
                    // In an editor with no project, clicking the inlay does nothing.
                    if (project != null) {
                        invoke(project)
                    }
                }
            )
        }
    }
}
