// Stand-in for the Liquibase-ORM plug-in's preview tree: under the root, a node per changelog (its
// changes below it) and last the "Ignored" node with the changes the user excluded before.
@file:JvmName("ChangeLogTreeUtil")
package com.intellij.liquibase.orm.gui

import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.liquibase.orm.config.LiquibaseChange
import com.intellij.liquibase.orm.config.LiquibaseChangesConfig
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.psi.xml.XmlTag
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

/** Makes the models of the tree: a changelog by its index, a change of a tag. */
abstract class ChangeLogTreeBuilder(val project: Project) {
  abstract fun createChangeLogModel(idx: Int): ChangeLogModel

  open fun createChangeModel(changeTag: XmlTag, dangerLevel: LiquibaseChange.DangerLevel): ChangeModel = ChangeModel(changeTag, dangerLevel)

  /** Dropping data is dangerous, narrowing columns a warning, the rest safe. */
  open fun getDangerLevel(changeTag: XmlTag): LiquibaseChange.DangerLevel = when {
    changeTag.localName.startsWith("drop") -> LiquibaseChange.DangerLevel.DANGER
    changeTag.localName in setOf("addNotNullConstraint", "modifyDataType") -> LiquibaseChange.DangerLevel.WARNING
    else -> LiquibaseChange.DangerLevel.SAFE
  }
}

open class ChangeLogTree(
  val project: Project,
  val changeLogs: Map<DataStore?, XmlTag>,
  val previewDialogSettings: PreviewDialogSettings,
  val actionGroup: String,
  val builder: ChangeLogTreeBuilder,
  val parentDisposable: Disposable
) : JTree() {
  val rootNode: DefaultMutableTreeNode = DefaultMutableTreeNode("root")
  val ignoredNode: DefaultMutableTreeNode = DefaultMutableTreeNode("Ignored")
  val myTreeModel: DefaultTreeModel = DefaultTreeModel(rootNode)

  init {
    var idx = 0
    val config = LiquibaseChangesConfig.getInstance(project)
    for (changeLogTag in changeLogs.values) {
      val changeLogNode = DefaultMutableTreeNode(builder.createChangeLogModel(idx++))
      rootNode.add(changeLogNode)
      // a change of a changeSet, or of the changelog itself
      for (changeTag in changeLogTag.subTags.flatMap { if (it.localName == "changeSet") it.subTags.toList() else listOf(it) }) {
        val changeNode = DefaultMutableTreeNode(builder.createChangeModel(changeTag, builder.getDangerLevel(changeTag)))
        (if (config.isExcluded(changeTag)) ignoredNode else changeLogNode).add(changeNode)
      }
    }
    rootNode.add(ignoredNode)
    model = myTreeModel
    isRootVisible = false
  }

  val selectedNodes: List<DefaultMutableTreeNode>
    get() = selectionPaths?.mapNotNull { it.lastPathComponent as? DefaultMutableTreeNode } ?: emptyList()

  /** Selects the changes of the danger level. */
  open fun selectChangesByDangerLevel(dangerLevel: LiquibaseChange.DangerLevel) {
    val nodes = getChildrenNodeByUserObjectType(rootNode, ChangeModel::class.java, true)
      .filter { (it.userObject as ChangeModel).dangerLevel == dangerLevel }
    selectionPaths = nodes.map { TreePath(it.path) }.toTypedArray()
  }

  /** Whether the dragged object goes into the target (a change into the "Ignored" node) rather than beside it. */
  open fun isDragInto(draggedUserObject: Any?, targetUserObject: Any?): Boolean =
    draggedUserObject is ChangeModel && targetUserObject == ignoredNode.userObject
}

/** The nodes under the node whose user object is of the type: its children, or all its descendants when recursive. */
fun getChildrenNodeByUserObjectType(node: DefaultMutableTreeNode, type: Class<*>, recursive: Boolean): List<DefaultMutableTreeNode> {
  val result = mutableListOf<DefaultMutableTreeNode>()
  for (child in node.children()) {
    child as DefaultMutableTreeNode
    if (type.isInstance(child.userObject)) result.add(child)
    if (recursive) result.addAll(getChildrenNodeByUserObjectType(child, type, true))
  }
  return result
}

fun DefaultMutableTreeNode.getChildrenNodeByUserObjectType(type: Class<*>): List<DefaultMutableTreeNode> =
  getChildrenNodeByUserObjectType(this, type, false)

fun AnActionEvent.setPresentationEnabled(enabled: Boolean) {
  presentation.isEnabled = enabled
}
