/*
 * Adapts the Liquibase changelog tree for Flyway. Selecting by danger level adds matching change
 * nodes to the current selection. Drag rules extend the base ones so that a change can also be
 * dropped straight onto a changelog.
 */
package com.intellij.flyway.diff.ui

import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.liquibase.orm.config.LiquibaseChange
import com.intellij.liquibase.orm.gui.ChangeLogModel
import com.intellij.liquibase.orm.gui.ChangeLogTree
import com.intellij.liquibase.orm.gui.ChangeLogTreeBuilder
import com.intellij.liquibase.orm.gui.ChangeModel
import com.intellij.liquibase.orm.gui.PreviewDialogSettings
import com.intellij.liquibase.orm.gui.getChildrenNodeByUserObjectType
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.psi.xml.XmlTag
import javax.swing.tree.TreePath

class FlywayDiffTree(
    project: Project,
    changeLogs: Map<DataStore?, XmlTag>,
    previewDialogSettings: PreviewDialogSettings,
    actionGroup: String,
    builder: ChangeLogTreeBuilder,
    parentDisposable: Disposable
) : ChangeLogTree(
    project, changeLogs, previewDialogSettings, actionGroup, builder, parentDisposable
) {
    /**
     * Paths are added to the existing selection, not replacing it. Nodes whose user object is not
     * a ChangeModel fail the safe cast and are skipped.
     */
    override fun selectChangesByDangerLevel(dangerLevel: LiquibaseChange.DangerLevel) {
        val changeNodes = getChildrenNodeByUserObjectType(rootNode, ChangeModel::class.java, true)

        for (changeNode in changeNodes) {
            if ((changeNode.userObject as? ChangeModel)?.dangerLevel == dangerLevel) {
                addSelectionPath(TreePath(changeNode.path))
            }
        }
    }

    /**
     * Because && binds tighter than ||, any move the base allows stays allowed, and a ChangeModel
     * dragged onto a ChangeLogModel is accepted as well.
     */
    override fun isDragInto(draggedUserObject: Any?, targetUserObject: Any?)
            = super.isDragInto(draggedUserObject, targetUserObject) || draggedUserObject is ChangeModel && targetUserObject is ChangeLogModel

}
