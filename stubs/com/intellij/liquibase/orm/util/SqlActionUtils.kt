// Stand-in for the Liquibase-ORM plug-in's helpers of its SQL actions: the database type of a data
// source kind, which types a framework's diff supports, and where an action is invoked.
package com.intellij.liquibase.orm.util

import com.intellij.database.Dbms
import com.intellij.database.console.JdbcConsoleProvider
import com.intellij.ide.util.treeView.NodeDescriptor
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.jpa.jpb.model.util.JpaUtils

/** The database type of the kind; null for one no diff knows. */
fun Dbms.dbmsToDbType(): DbType? = if (this == Dbms.UNKNOWN) null else DbType(name.lowercase())

/** The frameworks' diff writes DDL for the known types. */
fun OrmFramework.isDiffSupported(dbType: DbType): Boolean = dbType.name.isNotEmpty()

@JvmName("isDiffSupportedFor")
fun isDiffSupported(ormFramework: OrmFramework, dbType: DbType): Boolean = ormFramework.isDiffSupported(dbType)

object SqlActionUtils {
  /** A node of the Liquibase part of the structure tree: this host shows none. */
  @JvmStatic
  fun isLiquibaseStructureNode(node: NodeDescriptor<*>): Boolean = false

  /** An SQL action of the edition with the database tools: shown on an SQL file. */
  @JvmStatic
  fun isVisibleUltimateSqlAction(e: AnActionEvent): Boolean =
    JpaUtils.isUltimate() && e.getData(CommonDataKeys.PSI_FILE)?.name?.endsWith(".sql") == true

  /** The file of the selected editor is a database console. */
  @JvmStatic
  fun isCurrentEditorDbConsole(project: Project): Boolean {
    val document = FileEditorManager.getInstance(project).selectedTextEditor?.document ?: return false
    val file = FileDocumentManager.getInstance().getFile(document) ?: return false
    return JdbcConsoleProvider.getConsole(project, file) != null
  }
}
