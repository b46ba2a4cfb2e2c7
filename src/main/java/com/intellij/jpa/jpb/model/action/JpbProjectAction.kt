package com.intellij.jpa.jpb.model.action

import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory

/** An action of a project: hidden without one; subclasses update and perform it with the project at hand. */
abstract class JpbProjectAction : AnAction() {

  final override fun update(e: AnActionEvent) {
    val project = e.project
    if (project == null) {
      e.presentation.isEnabledAndVisible = false
      return
    }
    // an ORM framework the action does not support hides it
    val ormFramework = e.getData(StructureKeys.ORM_FRAMEWORK)
    if (ormFramework != null && isFrameworkSupported(project, ormFramework) == false) {
      e.presentation.isEnabledAndVisible = false
      return
    }
    customUpdate(e, project)
  }

  final override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    doActionPerformed(e, project)
  }

  open fun customUpdate(e: AnActionEvent, project: Project) {}

  /** Whether the action works on the framework's entities; null when it does not tell. */
  open fun isFrameworkSupported(project: Project, ormFramework: OrmFramework): Boolean? = null

  abstract fun doActionPerformed(e: AnActionEvent, project: Project)

  /** The one directory selected in the project view, else the directory the event is on. */
  open fun getSelectedDirectory(e: AnActionEvent?): PsiDirectory? {
    if (e == null) return null
    return e.getData(LangDataKeys.IDE_VIEW)?.directories?.singleOrNull()
           ?: e.getData(CommonDataKeys.PSI_ELEMENT) as? PsiDirectory
  }

  fun isActionInPlace(e: AnActionEvent, place: String): Boolean = e.place == place

  fun isActionInPlaces(e: AnActionEvent, vararg places: String): Boolean = e.place in places

  @JvmName("eventInPlace")
  fun AnActionEvent.isActionInPlace(place: String): Boolean = isActionInPlace(this, place)

  @JvmName("eventInPlaces")
  fun AnActionEvent.isActionInPlaces(vararg places: String): Boolean = isActionInPlaces(this, *places)
}
