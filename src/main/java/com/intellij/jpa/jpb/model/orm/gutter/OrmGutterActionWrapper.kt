package com.intellij.jpa.jpb.model.orm.gutter

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.SimpleDataContext

/**
 * An action of an entity's gutter icon: the wrapped action, updated and performed with the gutter's data
 * ([dataProvider] adds it, such as the entity class) over the event's own.
 */
class OrmGutterActionWrapper(val action: AnAction, private val dataProvider: (SimpleDataContext.Builder) -> Unit) :
  AnAction(action.templatePresentation.text, action.templatePresentation.description, action.templatePresentation.icon) {

  override fun getActionUpdateThread(): ActionUpdateThread = action.actionUpdateThread

  override fun update(e: AnActionEvent) {
    val event = wrap(e)
    action.update(event)
    e.presentation.isEnabledAndVisible = event.presentation.isEnabledAndVisible
  }

  override fun actionPerformed(e: AnActionEvent) = action.actionPerformed(wrap(e))

  private fun wrap(e: AnActionEvent): AnActionEvent {
    val builder = SimpleDataContext.builder().setParent(e.dataContext)
    dataProvider(builder)
    return AnActionEvent(builder.build(), e.place)
  }
}
