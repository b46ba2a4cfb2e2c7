// Stand-in for the Liquibase-ORM plug-in's choice of where generated SQL goes (file, scratch file, clipboard,
// database console), bound to the value model of a form: it shows the value, and a choice becomes the value.
package com.intellij.liquibase.orm.gui

import com.intellij.jpa.jpb.model.ui.propertyform.ValueModel
import javax.swing.JComboBox

class SaveTypeField(private val valueModel: ValueModel<Any>) : JComboBox<ChangeLogModel.SaveType>(ChangeLogModel.SaveType.entries.toTypedArray()) {
  init {
    (valueModel.getValue() as? ChangeLogModel.SaveType)?.let { selectedItem = it }
    addActionListener { valueModel.setValue(selectedItem) }
  }

  fun setSelectedValue(saveType: ChangeLogModel.SaveType) {
    selectedItem = saveType
  }
}
