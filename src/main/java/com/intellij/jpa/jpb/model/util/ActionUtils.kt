package com.intellij.jpa.jpb.model.util

import com.intellij.openapi.actionSystem.AnActionEvent

/** Questions on the event an action is updated or performed with. */
object ActionUtils {
  /** The action is invoked from the place (a toolbar, popup or menu id). */
  @JvmStatic
  fun isActionInPlace(e: AnActionEvent, place: String): Boolean = e.place == place
}
