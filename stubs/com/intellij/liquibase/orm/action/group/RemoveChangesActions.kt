// Stand-in for the Liquibase-ORM plug-in's removal of changes from a changelog: the selected changes
// go to the "Ignored" node and are excluded in the project's settings.
package com.intellij.liquibase.orm.action.group

import com.intellij.liquibase.orm.config.LiquibaseChangesConfig
import com.intellij.liquibase.orm.gui.ChangeLogPreviewDialog
import com.intellij.liquibase.orm.gui.ChangeModel
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup

open class RemoveFromChangeLogAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val tree = ChangeLogPreviewDialog.CHANGE_LOG_TREE_KEY.getData(e.dataContext) ?: return
    for (node in tree.selectedNodes.filter { it.userObject is ChangeModel && it.parent != tree.ignoredNode }) {
      tree.myTreeModel.removeNodeFromParent(node)
      tree.myTreeModel.insertNodeInto(node, tree.ignoredNode, tree.ignoredNode.childCount)
      (node.userObject as ChangeModel).xmlTag?.let { LiquibaseChangesConfig.getInstance(tree.project).addToExcluded(it) }
    }
  }
}

open class RemoveChangesActionGroup : DefaultActionGroup()
