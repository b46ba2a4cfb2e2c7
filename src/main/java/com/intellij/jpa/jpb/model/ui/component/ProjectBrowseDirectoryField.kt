package com.intellij.jpa.jpb.model.ui.component

import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/** A folder of the project: the browse field of [AbstractProjectBrowseFileField] that chooses folders only. */
class ProjectBrowseDirectoryField(project: Project, module: Module?) :
  AbstractProjectBrowseFileField(project, module, FileChooserDescriptor(false, true)) {

  /** The chosen directory's path (absolute). */
  val directory: String
    get() = absolutePath ?: text
}
