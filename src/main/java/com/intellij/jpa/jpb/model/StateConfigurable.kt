package com.intellij.jpa.jpb.model

import com.intellij.openapi.options.Configurable
import java.awt.event.ActionListener
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * A settings page over a state object: [reset] loads the state into the page, [apply] saves the
 * page into it; the page is modified once one of its fields told [documentListener] or
 * [modifyListener] of a change since.
 */
abstract class StateConfigurable<S : Any> : Configurable {
  private var modified = false

  protected val documentListener: DocumentListener = object : DocumentListener {
    override fun insertUpdate(e: DocumentEvent) { modified = true }
    override fun removeUpdate(e: DocumentEvent) { modified = true }
    override fun changedUpdate(e: DocumentEvent) { modified = true }
  }

  protected val modifyListener: ActionListener = ActionListener { modified = true }

  abstract fun getState(): S

  abstract fun saveToState(state: S)

  abstract fun loadFromState(state: S)

  override fun isModified(): Boolean = modified

  override fun apply() {
    saveToState(getState())
    modified = false
  }

  override fun reset() {
    loadFromState(getState())
    modified = false
  }
}
