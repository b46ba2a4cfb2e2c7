package com.intellij.jpa.jpb.model.ui.propertyform

import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * A form of a bean's properties: a caption and a field a row, the fields made by the factory. Once all fields
 * are there, the listeners of the value models learn their values.
 */
class SimplePropertyForm<T : Any>(val project: Project, private val fieldFactory: FormFieldFactory<T>) : JPanel(GridBagLayout()) {
  private val rows = linkedMapOf<String, Pair<JLabel, JComponent>>()

  var presentationModel: FormPresentationModel<T>? = null
    private set

  /** Shows the bean's properties that have captions, in the captions' order. */
  suspend fun setBeanDataSourceAndCaptionsAsync(bean: T, captions: Map<String, String>) {
    val model = FormPresentationModel(bean)
    presentationModel = model
    withContext(Dispatchers.EDT) {
      for ((propertyId, caption) in captions) {
        val wrapper = fieldFactory.createComponentAsync(model, propertyId) ?: continue
        val label = JLabel(caption)
        val row = rows.size
        add(label, GridBagConstraints().apply { gridx = 0; gridy = row; anchor = GridBagConstraints.WEST; insets = Insets(2, 0, 2, 8) })
        add(wrapper.component, GridBagConstraints().apply { gridx = 1; gridy = row; weightx = 1.0; fill = GridBagConstraints.HORIZONTAL; insets = Insets(2, 0, 2, 0) })
        rows[propertyId] = label to wrapper.component
      }
      model.fireCurrentValues()
      revalidate()
    }
  }

  /** The field of the property; null when the form has none. */
  fun getField(propertyId: String): JComponent? = rows[propertyId]?.second

  fun setVisibleField(propertyId: String, visible: Boolean) {
    rows[propertyId]?.let { (label, field) ->
      label.isVisible = visible
      field.isVisible = visible
    }
  }

  fun setEnabledField(propertyId: String, enabled: Boolean) {
    rows[propertyId]?.let { (label, field) ->
      label.isEnabled = enabled
      field.isEnabled = enabled
    }
  }
}
