// Stand-in for the Liquibase-ORM plug-in's models of the changelog preview: a changelog to write
// (name, directory, where it goes) and a change of it (its XML tag and how dangerous it is).
package com.intellij.liquibase.orm.gui

import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.liquibase.orm.config.LiquibaseChange
import com.intellij.openapi.project.Project
import com.intellij.psi.xml.XmlTag
import java.nio.file.Path

open class ChangeModel(val xmlTag: XmlTag?, val dangerLevel: LiquibaseChange.DangerLevel) {
  val tagName: String
    get() = xmlTag?.localName ?: ""

  override fun toString(): String = tagName
}

class ChangeLogModel(var fileName: String, var directory: String = "", var saveType: SaveType = SaveType.File, var dbConnection: DataStore? = null) {
  enum class SaveType { File, Scratch, Clipboard, DatabaseConsole }

  /** The module the changelog is for; the database type its SQL is written for. */
  var module: com.intellij.openapi.module.Module? = null
  var dbType: com.intellij.jpa.jpb.model.core.model.dbtype.DbType? = null

  /** The directory as an absolute path, a relative one taken from the project's base. */
  fun getDirectoryAbsolutePath(project: Project): String {
    val path = Path.of(directory)
    return if (path.isAbsolute || project.basePath == null) directory else Path.of(project.basePath!!).resolve(path).normalize().toString()
  }

  override fun toString(): String = fileName
}

class PreconditionModel

class RollbackModel

/** What the preview offers: the save types the user can choose among. */
class PreviewDialogSettings(val showPreconditions: Boolean, val showRollback: Boolean, val saveTypes: MutableList<ChangeLogModel.SaveType>)

/** The scope of a diff: the whole model or the entities chosen. */
enum class DiffScope { AllEntities, SelectedEntities }
