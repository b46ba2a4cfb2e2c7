package com.intellij.jpa.jpb.model.ui.propertyform

import javax.swing.JComponent

/** Makes the field of a property of the form's bean; null leaves the property out of the form. */
interface FormFieldFactory<T : Any> {
  suspend fun createComponentAsync(presentationModel: FormPresentationModel<T>, propertyId: String): JComponentWrapper<JComponent>?
}
