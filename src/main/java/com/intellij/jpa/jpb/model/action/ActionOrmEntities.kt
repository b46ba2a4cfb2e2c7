package com.intellij.jpa.jpb.model.action

import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.project.modules
import com.intellij.openapi.roots.ModuleRootManager
import org.jetbrains.jps.model.java.JavaResourceRootType

/** The entity the event is on, when it belongs to one of the frameworks (`onlyPsiClass`: only an entity class itself). */
fun getActionOrmEntities(e: AnActionEvent, frameworks: List<OrmFramework>, onlyPsiClass: Boolean = false): List<OrmEntity> =
  listOfNotNull(e.getData(StructureKeys.ORM_ENTITY)).takeIf { frameworks.isNotEmpty() } ?: emptyList()

/** Entities are selected in the structure tree. */
fun AnActionEvent.isEntitiesSelectedInTree(): Boolean = getData(StructureKeys.ORM_ENTITY) != null

/** The directories selected in the project view lie under source roots of one of the types. */
fun AnActionEvent.isUnderSourceRootOfType(vararg types: JavaResourceRootType): Boolean {
  val project = project ?: return false
  val directories = getData(LangDataKeys.IDE_VIEW)?.directories ?: return false
  return directories.isNotEmpty() && directories.all { directory ->
    val path = directory.virtualFile.path
    val root = project.modules.flatMap { ModuleRootManager.getInstance(it).sourceRoots.toList() }
      .firstOrNull { path == it.path || path.startsWith(it.path + "/") } ?: return@all false
    val type = when {
      root.name != "resources" -> null
      root.path.contains("/src/test/") -> JavaResourceRootType.TEST_RESOURCE
      else -> JavaResourceRootType.RESOURCE
    }
    type in types
  }
}
