package com.intellij.jpa.jpb.model.orm.model

import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiManager

/** A persistence unit of a framework in a module: its entities and the data store they default to. */
interface OrmUnit {
  val ormFramework: OrmFramework
  val module: Module?

  /** The unit's name: by default its module's. */
  val name: String
    get() = module?.name ?: ""

  /** The id of the data store the unit names; null when it names none. */
  val defaultDataSourceId: String?

  /** The folder new classes of the unit go to: the first source folder of its module; null without module or source folder. */
  val defaultDirectory: PsiDirectory?
    get() = module?.let { m -> ModuleRootManager.getInstance(m).sourceRoots.firstOrNull()?.let { PsiManager.getInstance(m.project).findDirectory(it) } }

  /** The unit's entity of the class; null when the class is none of its entities. */
  fun findEntity(psiClass: PsiClass): OrmEntity?
}

/** A persistent attribute of an [OrmEntity]. */
interface OrmEntityAttribute {
  val name: String

  /** The attribute's Java type; null when it can't be told. */
  val typeFqn: com.intellij.jpa.jpb.model.core.util.Fqn?

  fun isId(): Boolean
}
