/*
 * Collects the settings for generating either a JPA attribute converter or a Hibernate custom type
 * class, depending on the isJpaConverter flag. The constructor parses the entity type and the
 * converter's DB type as Java type code fragments shown in editor combo boxes. setupTopPanel
 * registers each form row and sorts the mode-specific rows into two maps. The radio buttons change
 * isJpaConverter and call switchMode, which shows only the rows for the current mode.
 * doValidateAll checks that the typed types parse, and createResult turns the state into one of
 * two creation-info objects.
 */
package com.intellij.jpa.jpb.model.action.creation.customType

import com.intellij.ide.highlighter.JavaFileType
import com.intellij.jpa.jpb.model.action.creation.AbstractCustomTypeCreationInfo
import com.intellij.jpa.jpb.model.action.creation.converter.JpaConverterCreationInfo
import com.intellij.jpa.jpb.model.action.creation.customType.CustomTypeCreationInfo.HibernateCustomTypeType
import com.intellij.jpa.jpb.model.action.creation.customType.CustomTypeCreationInfo.SqlType
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.core.util.TypeVisibilityChecker
import com.intellij.jpa.jpb.model.help.JpaHelpConstants
import com.intellij.jpa.jpb.model.ui.StudioMigPanel
import com.intellij.jpa.jpb.model.ui.dialog.ClassAndPackageCreationDialog
import com.intellij.jpa.jpb.model.util.JpaUtils
import com.intellij.openapi.application.runReadActionBlocking
import com.intellij.openapi.editor.Document
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.psi.JavaCodeFragmentFactory
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiPrimitiveType
import com.intellij.psi.PsiTypeCodeFragment
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.ui.EditorComboBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBRadioButton
import java.awt.event.ItemEvent
import java.awt.event.ItemListener
import java.util.function.Predicate
import javax.swing.ButtonGroup
import javax.swing.DefaultComboBoxModel
import javax.swing.JCheckBox
import javax.swing.JComponent
import org.jetbrains.annotations.Nls

/**
 * Creation dialog whose class name and package handling come from ClassAndPackageCreationDialog.
 * isJpaConverter picks the initial mode and allowChangeType decides whether the user can switch
 * modes.
 */
class HibernateCustomTypeEditorDialog(
  project: Project,
  psiDirectory: PsiDirectory,
  @Nls private val entityTypeText: String? = "",
  context: PsiElement? = null,
  var isJpaConverter: Boolean = true,
  var allowChangeType: Boolean = false
) : ClassAndPackageCreationDialog<AbstractCustomTypeCreationInfo>(project, psiDirectory, JpaModelBundle.message("HibernateCustomTypeDialog.title")) {

  private lateinit var entityTypeField: EditorComboBox
  private lateinit var dbTypeField: ComboBox<SqlType>
  private lateinit var jpaDbTypeField: EditorComboBox
  private lateinit var autoApplyCheckBox: JCheckBox
  private lateinit var entityTypeCodeFragment: PsiTypeCodeFragment
  private lateinit var dbTypeCodeFragment: PsiTypeCodeFragment
  /**
   * Label-to-field rows shown only in Hibernate custom type mode. switchMode toggles their
   * visibility.
   */
  private val hibernateComponents = mutableMapOf<JBLabel, JComponent>()
  /**
   * Label-to-field rows shown only in JPA converter mode. The class name and entity type rows are
   * in neither map, so they stay visible in both modes.
   */
  private val jpaConverterComponents = mutableMapOf<JBLabel, JComponent>()
  private val converterButton = JBRadioButton(JpaModelBundle.message("radio.jpa.converter"))
  private val customTypeButton = JBRadioButton(JpaModelBundle.message("radio.hibernate.custom.type"))
  private lateinit var typePair: Pair<JBLabel, JComponent>
  private lateinit var parametrized: JCheckBox

  init {

    dbTypeField = ComboBox<SqlType>()
    // The entity type is resolved against the context element, so short type names can bind the
    // way they would at that location. The DB type fragment below has no context.
    entityTypeCodeFragment = JavaCodeFragmentFactory.getInstance(project).createTypeCodeFragment(entityTypeText ?: "", context, true, JavaCodeFragmentFactory.ALLOW_VOID)
    dbTypeCodeFragment = JavaCodeFragmentFactory.getInstance(project).createTypeCodeFragment("", null, true, JavaCodeFragmentFactory.ALLOW_VOID)

    lateinit var entityDocument: Document
    lateinit var dbDocument: Document

    val psiDocumentManager = PsiDocumentManager.getInstance(project)
    // A directory outside any module gives a null module and so a null scope. Both fragments get a
    // checker built from the same scope.
    val module = ModuleUtilCore.findModuleForFile(directory.virtualFile, project)
    val scope = module?.let { GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(it, false) }
    dbTypeCodeFragment.setVisibilityChecker(TypeVisibilityChecker(scope))
    entityTypeCodeFragment.setVisibilityChecker(TypeVisibilityChecker(scope))
    autoApplyCheckBox = JCheckBox()
    // Documents are fetched under a read action. The !! assumes the document manager returns a
    // document for each fragment.
    runReadActionBlocking {
      dbDocument = psiDocumentManager.getDocument(dbTypeCodeFragment)!!
      entityDocument = psiDocumentManager.getDocument(entityTypeCodeFragment)!!
    }

    // Outside Hibernate projects the dialog always runs as a JPA converter with no type switch,
    // whatever the constructor arguments were.
    if (!JpaUtils.isHibernateProject(project)) {
      allowChangeType = false
      isJpaConverter = true
    }

    jpaDbTypeField = EditorComboBox(dbDocument, project, JavaFileType.INSTANCE)

    dbTypeField.model = DefaultComboBoxModel(SqlType.values())

    entityTypeField = EditorComboBox(entityDocument, project, JavaFileType.INSTANCE)
    // The combo holds only the given entity type text. A non-empty value locks the field so the
    // user cannot edit it.
    entityTypeField.apply {
      removeAllItems()
      addItem(entityTypeText)
      text = entityTypeText
      selectedItem = entityTypeText
      if (!entityTypeText.isNullOrEmpty()) {
        isEnabled = false
      }
    }

    parametrized = JCheckBox()

    // All lateinit fields above are assigned before init() builds the dialog.
    init()
  }

  /**
   * Selecting a button fires its item listener, which sets isJpaConverter and calls switchMode.
   * This brings row visibility in line with the mode before the dialog appears.
   */
  override fun show() {
    if (isJpaConverter) {
      converterButton.isSelected = true
    }
    else {
      customTypeButton.isSelected = true
    }
    super.show()
  }

  override fun getPreferredFocusedComponent(): JComponent? = classNameField

  override fun setupTopPanel() {

    // The pair is kept so the whole type row can be hidden when switching is not allowed.
    typePair = addComponent(JpaModelBundle.message("HibernateCustomTypeDialog.type"), createTypePanel())
    addComponent(JpaModelBundle.messageWithColon("EntityPropertiesPanel.className"), classNameField)
    addComponent(JpaModelBundle.messageWithColon("JpaConverterEditorDialog.entityType"), entityTypeField)
    // The local plus operator stores the row in the map in place. Its return value is not needed.
    jpaConverterComponents + addComponent(JpaModelBundle.messageWithColon("JpaConverterEditorDialog.dbType"), jpaDbTypeField)

    hibernateComponents + addComponent(JpaModelBundle.messageWithColon("JpaConverterEditorDialog.dbType"), dbTypeField)
    hibernateComponents + addComponent(JpaModelBundle.messageWithColon("CustomTypeEditorDialog.parametrized"), parametrized)

    jpaConverterComponents + addComponent(JpaModelBundle.messageWithColon("JpaConverterEditorDialog.autoApply"), autoApplyCheckBox)

    // The row is hidden and disabled, so the mode stays as set in the constructor.
    if (!allowChangeType) {
      typePair.first.isVisible = false
      typePair.second.isEnabled = false
      typePair.second.isVisible = false
    }

  }

  override fun setupComponents() {
    super.setupComponents()
    addLanguageSelectIfNeeded()
  }

  override fun createResult(): AbstractCustomTypeCreationInfo {

    // Primitive types are boxed, so "int" becomes "java.lang.Integer". Any other type keeps its
    // canonical text. Reading type throws NoTypeException when the text does not parse, and
    // doValidateAll reports exactly that case.
    val fqn = entityTypeCodeFragment.type.let { (it as? PsiPrimitiveType)?.boxedTypeName ?: it.canonicalText }
    return when {
      // The Hibernate branch always uses the BASIC kind. The SQL type comes from the enum combo
      // rather than a parsed fragment.
      !isJpaConverter -> CustomTypeCreationInfo(classNameField.text, fqn, selectedDirectory, parametrized.isSelected, HibernateCustomTypeType.BASIC, dbTypeField.selectedItem as SqlType, getGenerationLanguage())
      else -> JpaConverterCreationInfo(classNameField.text, dbTypeCodeFragment.type.canonicalText, fqn, selectedDirectory, autoApplyCheckBox.isSelected, getGenerationLanguage())
    }

  }

  override fun getPackageRecentKey(): String = RECENT_KEY

  override fun getClassNameErrorMessage() = JpaModelBundle.message("Validation.converterExists", "Hibernate Custom Type")

  private fun createTypePanel(): StudioMigPanel {
    val typeField = StudioMigPanel()
    val group = ButtonGroup()

    // Only SELECTED events act. The ButtonGroup deselects the other button, and that deselection
    // is ignored.
    converterButton.addItemListener(object : ItemListener {
      override fun itemStateChanged(e: ItemEvent?) {
        if (e?.stateChange == ItemEvent.SELECTED) {
          isJpaConverter = true
          switchMode()
        }
      }
    })
    customTypeButton.addItemListener(object : ItemListener {
      override fun itemStateChanged(e: ItemEvent?) {
        if (e?.stateChange == ItemEvent.SELECTED) {
          isJpaConverter = false
          switchMode()
        }
      }
    })

    typeField.add(converterButton)
    typeField.add(customTypeButton)

    group.add(converterButton)
    group.add(customTypeButton)

    return typeField
  }

  /**
   * Each row is visible in exactly one mode. Labels and fields are toggled together so no label is
   * left without its field.
   */
  private fun switchMode() {
    jpaConverterComponents.forEach { (label, component) ->
      label.isVisible = isJpaConverter
      component.isVisible = isJpaConverter
    }
    hibernateComponents.forEach { (label, component) ->
      label.isVisible = !isJpaConverter
      component.isVisible = !isJpaConverter
    }
  }

  /**
   * Starts from the base class errors and appends one message per type that does not parse. Each
   * message is attached to the combo box it belongs to.
   */
  override fun doValidateAll(): List<ValidationInfo> {
    return super.doValidateAll().toMutableList().apply {
      try {
        // The !! only forces evaluation. The failure case is the NoTypeException thrown by the
        // type getter.
        entityTypeCodeFragment.type!!
      }
      catch (e: PsiTypeCodeFragment.NoTypeException) {
        this += ValidationInfo(JpaModelBundle.message("Validation.notValidType"), entityTypeField)
      }

      // The DB type fragment is checked only in converter mode. Hibernate mode takes its SQL type
      // from the enum combo instead.
      if (isJpaConverter) {
        try {
          dbTypeCodeFragment.type!!
        }
        catch (e: PsiTypeCodeFragment.NoTypeException) {
          this += ValidationInfo(JpaModelBundle.message("Validation.notValidType"), jpaDbTypeField)
        }
      }

    }

  }

  // Puts the pair into this map in place and returns the same map
  private operator fun <K, V> MutableMap<K, V>.plus(pair: Pair<K, V>): MutableMap<K, V> = apply { this[pair.first] = pair.second }

  override fun getHelpId(): String = JpaHelpConstants.PluginDoc.hibernateTypesAndJpaConverters

  companion object {
    /**
     * Key returned by getPackageRecentKey for remembering recently used packages.
     */
    private const val RECENT_KEY = "com.intellij.jpa.jpb.model.action.creation.converter.JpaConverterEditorDialog.path"
  }

  /**
   * Source roots are offered only from modules for which the Hibernate project check passes.
   */
  override fun checkModuleForSourceRoot(): Predicate<Module> {
    return Predicate { module -> JpaUtils.isHibernateProject(project, module) }
  }


}
