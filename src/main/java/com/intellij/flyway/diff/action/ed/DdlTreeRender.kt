/*
 * Renders nodes of the generated-DDL preview tree. The root ChangeLogModel node gets a bold
 * "generated ddl" label and the changelog icon. All other nodes are drawn by the inherited
 * changelog renderer, with location text taken from JpaUtils.separateByCamelCase.
 */
package com.intellij.flyway.diff.action.ed

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.liquibase.core.LiquibaseIcons
import com.intellij.liquibase.orm.gui.ChangeLogModel
import com.intellij.liquibase.orm.gui.DefaultChangeLogTreeCellRender
import com.intellij.ui.SimpleTextAttributes

import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode

class DdlTreeRender : DefaultChangeLogTreeCellRender() {
    override fun customizeCellRenderer(
        tree: JTree,
        value: Any?,
        selected: Boolean,
        expanded: Boolean,
        leaf: Boolean,
        row: Int,
        hasFocus: Boolean
    ) {
        // Values that are not DefaultMutableTreeNode are left as empty cells rather than passed to
        // the parent renderer.
        if (value !is DefaultMutableTreeNode) {
            return
        }

        val userObject = value.userObject
        if (userObject is ChangeLogModel) {
            append(JpaModelBundle.message("generated.ddl"), SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
            this.icon = LiquibaseIcons.Changelog
        } else {
            // Non-root nodes keep the standard changelog rendering, which in turn uses the
            // getLocationString override below.
            super.customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus)
        }
    }

    override fun getLocationString(tagName: String): String {
        return JpaUtils.separateByCamelCase(tagName)
    }
}
