package com.intellij.jpa.jpb.model.core

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

/** The project's parent of the model's listeners and background tasks: disposed with the project. */
@Service(Service.Level.PROJECT)
class ParentDisposable : Disposable {
  override fun dispose() {}

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ParentDisposable = project.getService(ParentDisposable::class.java)
  }
}
