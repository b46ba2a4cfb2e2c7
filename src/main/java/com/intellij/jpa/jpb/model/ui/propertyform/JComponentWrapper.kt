package com.intellij.jpa.jpb.model.ui.propertyform

import javax.swing.JComponent

/** A form's field and whether it carries a comment line of its own (then the form adds none under it). */
class JComponentWrapper<out C : JComponent>(val component: C, val hasComment: Boolean) {
  companion object {
    @JvmStatic
    fun <C : JComponent> of(component: C, hasComment: Boolean): JComponentWrapper<C> = JComponentWrapper(component, hasComment)
  }
}
