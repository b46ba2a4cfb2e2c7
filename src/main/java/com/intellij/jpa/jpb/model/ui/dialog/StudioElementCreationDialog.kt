package com.intellij.jpa.jpb.model.ui.dialog

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.psi.PsiDirectory

/** A dialog that creates an element in a directory of the project: the result is made when the user presses OK. */
abstract class StudioElementCreationDialog<Result>(
  project: Project,
  @JvmField protected val directory: PsiDirectory,
  @NlsContexts.DialogTitle title: String
) : HDialogWrapper(project) {
  private var result: Result? = null

  init {
    this.title = title
  }

  protected abstract fun createResult(): Result?

  override fun doOKAction() {
    result = createResult()
    super.doOKAction()
  }

  /** The result made on OK; null when cancelled. */
  fun showAndGetResult(): Result? = if (showAndGet()) result else null
}
