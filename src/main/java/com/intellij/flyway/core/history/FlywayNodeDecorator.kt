/*
 * Decorates project-view nodes for .sql files with Flyway icons and, for files that failed at
 * startup, with error styling and a tooltip. Nothing is decorated while the IDE is indexing. A
 * file passes through a fixed chain of checks: whether Flyway support is available, whether a
 * startup exception is recorded for it, whether it has an associated data source with a config,
 * whether that config is active, and finally its migration state from the history service. Each
 * deciding check returns early, so the first matching case alone sets the icon.
 */
package com.intellij.flyway.core.history

import com.intellij.database.psi.DbPsiFacade
import com.intellij.flyway.core.FlywayIcons
import com.intellij.flyway.core.FlywayProjectConfigs
import com.intellij.flyway.core.exception.FlywayStartExceptionsHolder
import com.intellij.flyway.core.util.FlywayHelper
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.ProjectViewNodeDecorator
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode
import com.intellij.ide.projectView.impl.nodes.PsiFileNode
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.project.DumbService
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.ui.SimpleTextAttributes

class FlywayNodeDecorator : ProjectViewNodeDecorator {

    /**
     * Nodes are left undecorated while the project is in dumb mode, so none of the lookups below
     * run during indexing.
     */
    override fun decorate(node: ProjectViewNode<*>, data: PresentationData) {
        if (DumbService.getInstance(node.project).isDumb) {
            return
        }
        // Only file nodes are handled; every other node keeps its default presentation.
        when (node) {
            is PsiFileNode -> decorateFile(node, data)
        }
    }

    private fun decorateDirectory(node: PsiDirectoryNode, data: PresentationData) {
        val directory: PsiDirectory = node.value ?: return
        val project = directory.project
        if (!FlywayHelper.isFlywaySupported(project)) {
            return
        }
        val (uniqueId, config) = FlywayHelper.getAssociatedDataSourceId(directory).firstOrNull() ?: return
        if (config?.isActive == false) {
            return
        }
        val dataSource = DbPsiFacade.getInstance(directory.project).findDataSource(uniqueId) ?: return
        data.addText(directory.name, SimpleTextAttributes.REGULAR_ATTRIBUTES)
        data.addText(" [" + dataSource.name + "]", SimpleTextAttributes.GRAYED_SMALL_ATTRIBUTES)
    }


    private fun decorateFile(node: PsiFileNode, data: PresentationData) {
        val file = (node.value as PsiFile).virtualFile ?: return
        val project = node.project ?: return
        // The extension check is case-sensitive, so "V1.SQL" is skipped while "V1.sql" goes on.
        if (file.isDirectory || file.extension != "sql") {
            return
        }

        // Without Flyway support, the plain Flyway icon appears only when the Ultimate plugin is
        // disabled and the default config finds a script number in the file name; otherwise the
        // node is left unchanged.
        if (!FlywayHelper.isFlywaySupported(project)) {
            if (PluginManagerCore.isDisabled(PluginManagerCore.ULTIMATE_PLUGIN_ID)) {
                if (FlywayProjectConfigs.DEFAULT_CONFIG.getScriptNumber(file.name, true) != null) {
                    data.setIcon(FlywayIcons.Flyway)
                }
            }
            return
        }
        val exception = FlywayStartExceptionsHolder.getInstance(project)
            .getExceptionForFile(node.value as PsiFile?)
        // A recorded start exception takes precedence over every later check, including the
        // history state.
        if (exception != null) {
            data.setIcon(FlywayHelper.errorIcon)
            data.setAttributesKey(CodeInsightColors.ERRORS_ATTRIBUTES)
            // Single-line text is used as is; multi-line text is wrapped in html with breaks, so
            // "a\nb" becomes "<html>a<br/>b</html>".
            val tooltip = exception.exceptionText.takeIf { !it.contains('\n') }
                ?: ("<html>" + exception.exceptionText.replace("\n", "<br/>") + "</html>")
            data.setTooltip(tooltip)
            return
        }
        // Only the first association is used; its first component is the data source id and its
        // second the config.
        val associatedDataSourceId = FlywayHelper.getAssociatedDataSourceId(node.value as PsiFileSystemItem).firstOrNull()
        // Without a config, the Flyway icon is shown only if the containing directory has Flyway
        // configs of its own.
        if (associatedDataSourceId?.second == null) {
            val containingDirectory = (node.value as PsiFile?)?.containingDirectory
            if (containingDirectory != null && FlywayHelper.getFlywayConfigsForDirectory(containingDirectory).isNotEmpty()) {
                data.setIcon(FlywayIcons.Flyway)
            }
            return
        }
        // The non-null assertions hold because the null case returned above; an inactive config
        // gets the plain icon and skips the state lookup.
        if (!associatedDataSourceId!!.second!!.isActive) {
            data.setIcon(FlywayIcons.Flyway)
            return
        }
        val historyService = FlywayHistoryStateService.getInstance(project)
        // State is looked up by bare file name and data source id; a null or any other state falls
        // back to the plain Flyway icon.
        val state = historyService.getScriptState(file.name, associatedDataSourceId.first)
        when (state) {
            FlywayScriptState.SUCCESS -> data.setIcon(FlywayHelper.successIcon)
            FlywayScriptState.ERROR -> data.setIcon(FlywayHelper.errorIcon)
            else -> data.setIcon(FlywayIcons.Flyway)
        }
    }

}
