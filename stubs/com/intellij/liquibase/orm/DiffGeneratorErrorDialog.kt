// Stand-in for the Liquibase-ORM plug-in's dialog of a failed diff: the error and the database type it was
// generated for, in an error message.
package com.intellij.liquibase.orm

import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages

object DiffGeneratorErrorDialog {
  @JvmStatic
  fun show(project: Project, e: Throwable, dbType: DbType?) {
    Messages.showErrorDialog(project, (e.message ?: e.toString()) + (dbType?.let { " (${it.name})" } ?: ""), "Diff Generation Failed")
  }
}
