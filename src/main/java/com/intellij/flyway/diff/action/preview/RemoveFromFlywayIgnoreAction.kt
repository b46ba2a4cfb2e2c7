/*
 * Restores ignored change nodes by letting the user pick a target changelog in
 * SelectChangeLogDialog, then moving the nodes there and dropping their XML tags from the
 * project's excluded-changes config. Cancelling the dialog leaves both the tree and the config
 * untouched. A null choice first creates a new changelog node.
 */
package com.intellij.flyway.diff.action.preview

import com.intellij.liquibase.orm.action.AbstractRemoveFromIgnoreAction
import com.intellij.liquibase.orm.config.LiquibaseChangesConfig
import com.intellij.liquibase.orm.gui.ChangeLogTree
import com.intellij.liquibase.orm.gui.ChangeModel
import com.intellij.liquibase.orm.gui.SelectChangeLogDialog
import com.intellij.openapi.actionSystem.ActionUpdateThread
import javax.swing.tree.DefaultMutableTreeNode

class RemoveFromFlywayIgnoreAction : AbstractRemoveFromIgnoreAction() {

    override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.BGT
    }

    override fun removeFromIgnore(tree: ChangeLogTree, changeNodes: List<DefaultMutableTreeNode>) {
        val changeSetDialog = SelectChangeLogDialog(tree.project, tree)
        if (!changeSetDialog.showAndGet()) return
        // The new changelog goes before the root's last child; e.g. with 4 root children it is
        // inserted at index 3.
        val newIdx = tree.rootNode.childCount - 1
        val changeLogNode = changeSetDialog.changeLogNode
            ?: DefaultMutableTreeNode(tree.builder.createChangeLogModel(newIdx))
                .also { tree.myTreeModel.insertNodeInto(it, tree.rootNode, newIdx) }
        changeNodes.forEach {
            tree.myTreeModel.removeNodeFromParent(it)
            tree.myTreeModel.insertNodeInto(it, changeLogNode, changeLogNode.childCount)
            val model = it.userObject as? ChangeModel
            // Nodes lacking a ChangeModel or a tag still move but leave the config unchanged.
            model?.xmlTag?.let { xmlTag ->
                LiquibaseChangesConfig.getInstance(tree.project).removeFromExcluded(xmlTag)
            }
        }
    }
}
