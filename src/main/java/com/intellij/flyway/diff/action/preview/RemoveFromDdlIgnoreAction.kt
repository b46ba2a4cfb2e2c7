/*
 * Restores ignored change nodes in a changelog preview tree by moving them into the first
 * changelog under the root. It also removes their XML tags from the project's excluded-changes
 * config. No target dialog is shown, and with no changelog node under the root the call does
 * nothing. Update checks run on a background thread.
 */
package com.intellij.flyway.diff.action.preview

import com.intellij.liquibase.orm.action.AbstractRemoveFromIgnoreAction
import com.intellij.liquibase.orm.config.LiquibaseChangesConfig
import com.intellij.liquibase.orm.gui.ChangeLogModel
import com.intellij.liquibase.orm.gui.ChangeLogTree
import com.intellij.liquibase.orm.gui.ChangeModel
import com.intellij.liquibase.orm.gui.getChildrenNodeByUserObjectType
import com.intellij.openapi.actionSystem.ActionUpdateThread
import javax.swing.tree.DefaultMutableTreeNode

class RemoveFromDdlIgnoreAction : AbstractRemoveFromIgnoreAction() {

    override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.BGT
    }

    override fun removeFromIgnore(tree: ChangeLogTree, changeNodes: List<DefaultMutableTreeNode>) {
        val changeLogNodes = tree.rootNode.getChildrenNodeByUserObjectType(ChangeLogModel::class.java)
        if (changeLogNodes.isEmpty()) return
        // The first changelog under the root is the target regardless of where the selected nodes
        // came from.
        val changeLogNode = changeLogNodes.first()
        changeNodes.forEach {
            // A node is detached before insertion since it can have only one parent; only
            // ChangeModel nodes with a tag are un-excluded.
            tree.myTreeModel.removeNodeFromParent(it)
            tree.myTreeModel.insertNodeInto(it, changeLogNode, changeLogNode.childCount)
            val model = it.userObject as? ChangeModel
            if (model != null) {
                model.xmlTag?.let { xmlTag ->
                    LiquibaseChangesConfig.getInstance(tree.project).removeFromExcluded(xmlTag)
                }
            }
        }
    }
}
