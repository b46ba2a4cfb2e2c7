package com.intellij.flyway.orm.action

import com.intellij.flyway.orm.FlywayCallbackEvent
import com.intellij.openapi.project.Project
import javax.swing.JComboBox

/** The choice of the event a callback runs on; none is chosen at first. */
class CallbackEventField(val project: Project, events: List<FlywayCallbackEvent>) : JComboBox<FlywayCallbackEvent>(events.toTypedArray()) {
  init {
    selectedIndex = -1
  }

  /** The event chosen, or null. */
  fun getSingleCallback(): FlywayCallbackEvent? = selectedItem as? FlywayCallbackEvent
}
