package com.intellij.jpa.jpb.model.action

import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaFile
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.project.modules
import com.intellij.openapi.roots.ModuleRootManager
import org.jetbrains.jps.model.java.JavaResourceRootType

/**
 * The entities the event is on, when they belong to one of the frameworks: the structure's entity, else the
 * class element's entity, else (unless `onlyPsiClass`: only an entity class itself counts) the entities of the
 * file's classes.
 */
fun getActionOrmEntities(e: AnActionEvent, frameworks: List<OrmFramework>, onlyPsiClass: Boolean = false): List<OrmEntity> {
  if (frameworks.isEmpty()) return emptyList()
  e.getData(StructureKeys.ORM_ENTITY)?.let { return listOf(it) }
  val classes = (e.getData(CommonDataKeys.PSI_ELEMENT) as? PsiClass)?.let { listOf(it) }
                ?: if (onlyPsiClass) emptyList() else (e.getData(CommonDataKeys.PSI_FILE) as? PsiJavaFile)?.classes?.toList().orEmpty()
  val searchers = OrmSearcher.EP_NAME.extensionList.filter { it.framework in frameworks }
  return classes.mapNotNull { psiClass -> searchers.firstNotNullOfOrNull { it.findEntityForClass(psiClass) } }
}

@JvmName("eventOrmEntities")
fun AnActionEvent.getActionOrmEntities(frameworks: List<OrmFramework>, onlyPsiClass: Boolean = false): List<OrmEntity> =
  getActionOrmEntities(this, frameworks, onlyPsiClass)

/** Entities are selected in the structure tree. */
fun AnActionEvent.isEntitiesSelectedInTree(): Boolean = getData(StructureKeys.ORM_ENTITY) != null

/** The directories selected in the project view lie under source roots of one of the types. */
fun AnActionEvent.isUnderSourceRootOfType(vararg types: JavaResourceRootType): Boolean {
  val project = project ?: return false
  val directories = getData(LangDataKeys.IDE_VIEW)?.directories ?: return false
  return directories.isNotEmpty() && directories.all { directory ->
    val path = directory.virtualFile.path
    val root = project.modules.flatMap { ModuleRootManager.getInstance(it).contentEntries.flatMap { entry -> entry.sourceFolders.toList() } }
      .firstOrNull { folder -> folder.file?.let { path == it.path || path.startsWith(it.path + "/") } == true } ?: return@all false
    val type = root.rootType
    type in types
  }
}
