package com.intellij.jpa.jpb.model.ui.dialog

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper

/** The base of the JPA tools' dialogs of a project. */
abstract class HDialogWrapper(project: Project) : DialogWrapper(project)
