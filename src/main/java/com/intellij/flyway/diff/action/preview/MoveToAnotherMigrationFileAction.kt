/*
 * Moves the selected change nodes of a changelog preview tree into another changelog node, which
 * the user picks in a dialog or which is newly created. The action reads the tree from the event's
 * data context. The update method hides the action when generating to the selected editor. It
 * disables the action when the selection is empty, touches the ignored node, or spans more than
 * one changelog. actionPerformed gets a target from chooseChangeLogNode, then detaches each change
 * node and appends it to the target through the tree model, so model listeners see each removal
 * and insertion.
 */
package com.intellij.flyway.diff.action.preview

import com.intellij.flyway.core.msg.FlywayResourceBundle
import com.intellij.jpa.jpb.model.JpaIcons
import com.intellij.liquibase.orm.gui.ChangeLogModel
import com.intellij.liquibase.orm.gui.ChangeLogPreviewDialog
import com.intellij.liquibase.orm.gui.ChangeLogTree
import com.intellij.liquibase.orm.gui.ChangeModel
import com.intellij.liquibase.orm.gui.SelectChangeLogDialog
import com.intellij.liquibase.orm.gui.getChildrenNodeByUserObjectType
import com.intellij.liquibase.orm.gui.setPresentationEnabled
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.util.ui.tree.TreeUtil
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

class MoveToAnotherMigrationFileAction : AnAction(FlywayResourceBundle.message("move.to.another.migration"), null, JpaIcons.MoveToAnotherChangelog) {

    override fun actionPerformed(e: AnActionEvent) {
        // Throws if the tree key is absent; update instead passes a null tree to isEnabledButton,
        // which returns false.
        val tree = ChangeLogPreviewDialog.CHANGE_LOG_TREE_KEY.getData(e.dataContext)!!
        val selectedNodes = tree.selectedNodes
        if (selectedNodes.isEmpty()) return
        // Returns on dialog cancel; when there are fewer than two changelogs, a new one is
        // inserted here before anything moves.
        val changeLogNode = chooseChangeLogNode(tree, selectedNodes) ?: return
        // Only change nodes move; other selected nodes stay where they are.
        val changeNodes = selectedNodes.filter { it.userObject is ChangeModel }
        // Nodes are detached before insertion because a node has one parent; parentless nodes are
        // skipped since removeNodeFromParent needs a parent.
        changeNodes
            .toMutableList()
            .filter { it.parent != null }
            .forEach { tree.myTreeModel.removeNodeFromParent(it) }
        // Appending at childCount places the moved changes after the target's existing children,
        // in selection order.
        changeNodes.forEach { tree.myTreeModel.insertNodeInto(it, changeLogNode, changeLogNode.childCount) }
        tree.expandPath(TreePath(changeLogNode.path))
        TreeUtil.selectInTree(changeLogNode, true, tree)
    }

    private fun chooseChangeLogNode(tree: ChangeLogTree,
                                    nodes: Collection<DefaultMutableTreeNode>): DefaultMutableTreeNode? {
        val allChangeLogNodes = tree.rootNode.getChildrenNodeByUserObjectType(ChangeLogModel::class.java)
        val changeLogNode: DefaultMutableTreeNode
        if (allChangeLogNodes.size > 1) {
            val changeSetDialog = object : SelectChangeLogDialog(tree.project, tree) {
                // Offers every changelog except the one holding the first selected node, since
                // moving there would change nothing.
                override val changeLogNodes: Collection<DefaultMutableTreeNode>
                    get() {
                        // Walk up to the changelog that holds the first selected node
                        val changeLogNode = nodes.firstOrNull()?.let { node ->
                            var result: DefaultMutableTreeNode? = node
                            // Stops at a ChangeLogModel, at a null user object, or past the top;
                            // if no changelog is reached, the filter excludes nothing.
                            while (result?.userObject != null && result.userObject !is ChangeLogModel) {
                                result = result.parent as? DefaultMutableTreeNode
                            }
                            result
                        }
                        return allChangeLogNodes.filter { it != changeLogNode }
                    }
            }
            if (!changeSetDialog.showAndGet()) return null
            // A null choice from the dialog means a new changelog becomes the target.
            changeLogNode = changeSetDialog.changeLogNode ?: createAndAddChangeLogNode(tree)
        } else {
            changeLogNode = createAndAddChangeLogNode(tree)
        }
        return changeLogNode
    }

    private fun createAndAddChangeLogNode(tree: ChangeLogTree): DefaultMutableTreeNode {
        // Inserts before the root's last child; e.g. with 3 root children the new node takes index
        // 2 and the old index-2 node moves to 3.
        val newIdx = tree.rootNode.childCount - 1
        val node = DefaultMutableTreeNode(tree.builder.createChangeLogModel(newIdx))
        tree.myTreeModel.insertNodeInto(node, tree.rootNode, newIdx)
        return node
    }

    override fun update(e: AnActionEvent) {
        // Hidden entirely, not just disabled, while the preview generates into the selected
        // editor.
        if (ChangeLogPreviewDialog.GENERATE_TO_SELECTED_EDITOR_KEY.getData(e.dataContext) == true) {
            e.presentation.isEnabledAndVisible = false
            return
        }
        e.setPresentationEnabled(isEnabledButton(ChangeLogPreviewDialog.CHANGE_LOG_TREE_KEY.getData(e.dataContext)))
    }

    override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.BGT
    }

    private fun isEnabledButton(tree: ChangeLogTree?): Boolean {
        if (tree == null) return false
        val selectedNodes = tree.selectedNodes
        if (selectedNodes.isEmpty()) return false
        // Nothing in the ignored section, nor the ignored node itself, can be moved by this
        // action.
        if (selectedNodes.any { it == tree.ignoredNode || it.parent == tree.ignoredNode }) return false
        // Walk up to the changelog that holds the first selected node
        val changeLogNode = selectedNodes.first().let {
            var result: DefaultMutableTreeNode? = it
            while (result?.userObject != null && result.userObject !is ChangeLogModel) {
                result = result.parent as? DefaultMutableTreeNode
            }
            result
        }
        // Every selected node must be a change whose parent or grandparent is the first node's
        // changelog; e.g. changes picked from two changelogs disable the action.
        return selectedNodes
            .all {
                val userObject = it.userObject
                userObject is ChangeModel &&
                        (it.parent == changeLogNode || it.parent?.parent == changeLogNode)
            }
    }
}
