// Stand-in for the Liquibase-ORM plug-in's renderer of the preview tree: a change shows its tag as
// a location, any other node its text; the text is made of fragments with their attributes.
package com.intellij.liquibase.orm.gui

import com.intellij.ui.SimpleTextAttributes
import java.awt.Component
import javax.swing.JLabel
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeCellRenderer

open class DefaultChangeLogTreeCellRender : JLabel(), TreeCellRenderer {
  /** The fragments of the node rendered last, with their attributes. */
  val fragments: MutableList<Pair<String, SimpleTextAttributes>> = mutableListOf()

  fun append(fragment: String, attributes: SimpleTextAttributes) {
    fragments.add(fragment to attributes)
    text = fragments.joinToString("") { it.first }
  }

  override fun getTreeCellRendererComponent(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean): Component {
    fragments.clear()
    text = ""
    icon = null
    customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus)
    return this
  }

  open fun customizeCellRenderer(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
    val userObject = (value as? DefaultMutableTreeNode)?.userObject
    if (userObject is ChangeModel) {
      append(getLocationString(userObject.tagName), SimpleTextAttributes.REGULAR_ATTRIBUTES)
      append(" " + (userObject.xmlTag?.getAttributeValue("tableName") ?: ""), SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }
    else {
      append(userObject.toString(), SimpleTextAttributes.REGULAR_ATTRIBUTES)
    }
  }

  open fun getLocationString(tagName: String): String = tagName
}
