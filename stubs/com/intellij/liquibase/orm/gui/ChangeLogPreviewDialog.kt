// Stand-in for the Liquibase-ORM plug-in's preview of generated changelogs: the tree of changelogs
// and changes on the left, the details of the selected node (its name, directory and save type, or
// the change) on the right; OK checks that each changelog has a directory and a name.
package com.intellij.liquibase.orm.gui

import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.ui.editor.PreviewTextEditor
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.Disposer
import com.intellij.psi.xml.XmlTag
import kotlinx.coroutines.runBlocking
import java.awt.BorderLayout
import java.awt.LayoutManager
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JSplitPane
import javax.swing.JTextField
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeCellRenderer

abstract class ChangeLogPreviewDialog(
  project: Project,
  val changeLogs: Map<DataStore?, XmlTag>,
  val persistenceUnitName: String?,
  val settings: PreviewDialogSettings,
  val treeRenderer: TreeCellRenderer?,
  val changeLogTreeBuilder: ChangeLogTreeBuilder,
  val toolbarActionsGroup: String,
  val isGenerateToSelectedEditor: Boolean,
  val selectedEditorFile: com.intellij.psi.PsiFile?,
  val dbProperties: DbProperties,
  val assignedDbProperties: DbProperties?
) : DialogWrapper(project) {

  val tree: ChangeLogTree by lazy { createTree() }

  private val detailsHolder = JPanel(BorderLayout())

  /** The details panel of the node selected last. */
  var detailsPanel: InitLoadingPanel? = null
    private set

  abstract val fileExt: String
  abstract val configurableName: String

  open fun createTree(): ChangeLogTree {
    val tree = ChangeLogTree(project, changeLogs, settings, toolbarActionsGroup, changeLogTreeBuilder, disposable)
    tree.cellRenderer = treeRenderer ?: DefaultChangeLogTreeCellRender()
    return tree
  }

  override fun createCenterPanel(): JComponent {
    tree.addTreeSelectionListener { event -> (event.path.lastPathComponent as? DefaultMutableTreeNode)?.let { selectNode(it) } }
    return JSplitPane(JSplitPane.HORIZONTAL_SPLIT, JScrollPane(tree), detailsHolder)
  }

  /** Shows the details of the node: the panel made for it, initialised, replaces the one before (whose changes are kept). */
  fun selectNode(node: DefaultMutableTreeNode) {
    detailsPanel?.saveChanges()
    val panel = runBlocking { createNodeDetailsPanel(node)?.also { it.init() } }
    detailsPanel = panel
    detailsHolder.removeAll()
    if (panel != null) detailsHolder.add(panel, BorderLayout.CENTER)
  }

  /** A changelog gets the fields of its name, directory and save type; other nodes no panel. */
  open suspend fun createNodeDetailsPanel(selectedNode: DefaultMutableTreeNode): InitLoadingPanel? {
    val changeLogModel = selectedNode.userObject as? ChangeLogModel ?: return null
    return ChangeLogPanel(changeLogModel, settings.saveTypes, disposable)
  }

  fun getTextEditor(text: String): PreviewTextEditor = PreviewTextEditor(text)

  abstract fun changeLogDirRequiredMsg(changeLogModel: ChangeLogModel): String

  abstract fun changeLogNameRequiredMsg(changeLogDir: String): String

  abstract fun specificValidateChangeLogNode(changeLogNode: DefaultMutableTreeNode): Boolean

  open fun saveSettings() {}

  override fun doValidate(): ValidationInfo? {
    detailsPanel?.saveChanges()
    for (node in getChildrenNodeByUserObjectType(tree.rootNode, ChangeLogModel::class.java, false)) {
      val model = node.userObject as ChangeLogModel
      if (model.saveType == ChangeLogModel.SaveType.File && model.directory.isBlank()) return ValidationInfo(changeLogDirRequiredMsg(model), null)
      if (model.saveType == ChangeLogModel.SaveType.File && model.fileName.isBlank()) return ValidationInfo(changeLogNameRequiredMsg(model.directory), null)
      if (!specificValidateChangeLogNode(node)) return ValidationInfo(model.fileName, null)
    }
    return null
  }

  override fun doOKAction() {
    super.doOKAction()
    Disposer.dispose(disposable)
  }

  /** The fields of a changelog: file name, directory and save type, written back into its model. */
  class ChangeLogPanel(val changeLogModel: ChangeLogModel, saveTypes: List<ChangeLogModel.SaveType>, parentDisposable: Disposable) :
    InitLoadingPanel(BorderLayout(), parentDisposable) {
    val fileNameField = JTextField(changeLogModel.fileName)
    val directoryField = JTextField(changeLogModel.directory)
    val saveTypeField = JComboBox(saveTypes.toTypedArray()).apply { selectedItem = changeLogModel.saveType }

    override suspend fun init() {
      add(JPanel().apply {
        add(fileNameField)
        add(directoryField)
        add(saveTypeField)
      }, BorderLayout.NORTH)
    }

    override fun saveChanges() {
      changeLogModel.fileName = fileNameField.text
      changeLogModel.directory = directoryField.text
      changeLogModel.saveType = saveTypeField.selectedItem as ChangeLogModel.SaveType
    }
  }

  companion object {
    @JvmField
    val CHANGE_LOG_TREE_KEY: DataKey<ChangeLogTree> = DataKey.create("ChangeLogPreviewDialog.changeLogTree")

    @JvmField
    val GENERATE_TO_SELECTED_EDITOR_KEY: DataKey<Boolean> = DataKey.create("ChangeLogPreviewDialog.generateToSelectedEditor")
  }
}

/** A details panel whose content is made off the UI thread by init; saveChanges writes its edits back. */
abstract class InitLoadingPanel(layout: LayoutManager, val parentDisposable: Disposable) : JPanel(layout) {
  abstract suspend fun init()

  open fun saveChanges() {}
}
