package com.intellij.jpa.jpb.model.ui.propertyform

import com.intellij.jpa.jpb.model.ui.component.ProjectBrowseDirectoryField
import javax.swing.JComboBox
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/** Binds form fields to value models. */
object JFormHelper {
  /**
   * The folder field shows the value (relative to its module's folder) and hands the absolute path of what is typed or
   * chosen to it, at each edit, each commit and each choice.
   */
  @JvmStatic
  fun bind(field: ProjectBrowseDirectoryField, valueModel: ValueModel<Any>, triggerChannel: TriggerChannel, triggerCommit: () -> Unit) {
    field.absolutePath = valueModel.getValue()?.toString()
    field.textField.document.addDocumentListener(object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = valueModel.setValue(field.absolutePath)
      override fun removeUpdate(e: DocumentEvent) = valueModel.setValue(field.absolutePath)
      override fun changedUpdate(e: DocumentEvent) = valueModel.setValue(field.absolutePath)
    })
    triggerChannel.subscribe { valueModel.setValue(field.absolutePath) }
    field.addFileChosenListener {
      valueModel.setValue(field.absolutePath)
      triggerCommit()
    }
  }

  /**
   * The combo box selects the value; without one, its selection becomes the value. Each selection is handed to
   * the value model and committed.
   */
  @JvmStatic
  fun bind(comboBox: JComboBox<*>, valueModel: ValueModel<Any>, triggerCommit: () -> Unit) {
    val value = valueModel.getValue()
    if (value != null) comboBox.selectedItem = value else valueModel.setValue(comboBox.selectedItem)
    comboBox.addActionListener {
      valueModel.setValue(comboBox.selectedItem)
      triggerCommit()
    }
  }

  /** A text field of the value: each edit goes to the value model. */
  @JvmStatic
  fun createTextField(valueModel: ValueModel<Any>, triggerChannel: TriggerChannel, triggerCommit: () -> Unit): JTextField {
    val field = JTextField(valueModel.getValue()?.toString() ?: "")
    field.document.addDocumentListener(object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = valueModel.setValue(field.text)
      override fun removeUpdate(e: DocumentEvent) = valueModel.setValue(field.text)
      override fun changedUpdate(e: DocumentEvent) = valueModel.setValue(field.text)
    })
    triggerChannel.subscribe { valueModel.setValue(field.text) }
    field.addActionListener { triggerCommit() }
    return field
  }
}
