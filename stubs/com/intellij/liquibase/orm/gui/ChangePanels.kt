// Stand-in for the Liquibase-ORM plug-in's panels of a change in the preview: the base of a change's
// panel, the merge panels that rebuild a change from its tag, and the NOT NULL panel (the default
// value that fills existing NULLs).
package com.intellij.liquibase.orm.gui

import com.intellij.jpa.jpb.model.ui.editor.PreviewTextEditor
import com.intellij.liquibase.orm.config.LiquibaseChange
import com.intellij.psi.xml.XmlTag
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.tree.DefaultMutableTreeNode

abstract class AbstractChangePanel(val dialog: ChangeLogPreviewDialog, val changeNode: DefaultMutableTreeNode) :
  InitLoadingPanel(BorderLayout(), dialog.disposable) {

  /** The panel that merges the change with its antagonist (a drop with its add): none in this host. */
  open fun createAntagonistChangePanel(tagName: String): JComponent? = null
}

abstract class AbstractMergePanel : JPanel() {
  open class ChangeModelCreator {
    open fun create(xmlTag: XmlTag, preconditionsModel: PreconditionModel?, rollbackModel: RollbackModel?): ChangeModel? =
      ChangeModel(xmlTag, LiquibaseChange.DangerLevel.SAFE)
  }

  var changeModelCreator: ChangeModelCreator = ChangeModelCreator()
}

/** The change's tag and its preview; updateDocument shows the tag's text again after an edit. */
open class AddNotNullConstraintPanel(val xmlFileEditor: PreviewTextEditor, val xmlTag: XmlTag) : JPanel() {
  open fun updateDocument() {
    xmlFileEditor.text = xmlTag.text
  }
}
