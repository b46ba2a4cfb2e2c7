// Stand-in for the Liquibase-ORM plug-in's toolbar actions of the preview tree: add a changelog,
// take changes out of the "Ignored" node, remove changes from a changelog (into "Ignored").
package com.intellij.liquibase.orm.action

import com.intellij.liquibase.orm.gui.ChangeLogPreviewDialog
import com.intellij.liquibase.orm.gui.ChangeLogTree
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import javax.swing.tree.DefaultMutableTreeNode

/** Adds a new changelog before the "Ignored" node. */
open class AddChangeLogAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val tree = ChangeLogPreviewDialog.CHANGE_LOG_TREE_KEY.getData(e.dataContext) ?: return
    val idx = tree.rootNode.childCount - 1
    tree.myTreeModel.insertNodeInto(DefaultMutableTreeNode(tree.builder.createChangeLogModel(idx)), tree.rootNode, idx)
  }
}

/** Moves the selected changes of the "Ignored" node back into a changelog. */
abstract class AbstractRemoveFromIgnoreAction : AnAction() {
  abstract fun removeFromIgnore(tree: ChangeLogTree, changeNodes: List<DefaultMutableTreeNode>)

  override fun update(e: AnActionEvent) {
    val tree = ChangeLogPreviewDialog.CHANGE_LOG_TREE_KEY.getData(e.dataContext)
    e.presentation.isEnabled = tree != null && tree.selectedNodes.isNotEmpty() && tree.selectedNodes.all { it.parent == tree.ignoredNode }
  }

  override fun actionPerformed(e: AnActionEvent) {
    val tree = ChangeLogPreviewDialog.CHANGE_LOG_TREE_KEY.getData(e.dataContext) ?: return
    removeFromIgnore(tree, tree.selectedNodes.filter { it.parent == tree.ignoredNode })
  }
}
