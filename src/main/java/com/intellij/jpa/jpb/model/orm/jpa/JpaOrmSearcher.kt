/*
 * Recognises JPA entities by a Jakarta or javax `@Entity` on the class itself and wraps each as an
 * OrmEntity. findEntityForClass builds a fresh unit for the class's module and asks it for the
 * entity, which reads its attributes through EntityPsi and finds its parent through the same unit.
 */
package com.intellij.jpa.jpb.model.orm.jpa

import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmEntityAttribute
import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.jpa.jpb.model.core.util.Fqn
import com.intellij.jpa.jpb.model.model.EntityAttributePsi
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.psi.PsiField
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiClass

/** The JPA entities: the classes annotated `@Entity` (Jakarta or javax), each of the persistence unit of its module. */
class JpaOrmSearcher : OrmSearcher {
  private val entityAnnotations = listOf("jakarta.persistence.Entity", "javax.persistence.Entity")

  override val framework: OrmFramework
    get() = JpaOrmFramework

  override fun isEntity(psiClass: PsiClass): Boolean = entityAnnotations.any { psiClass.getAnnotation(it) != null }

  /**
   * A new unit is built on each call; a class outside any module gets a unit whose module is null.
   */
  override fun findEntityForClass(psiClass: PsiClass): OrmEntity? =
    if (isEntity(psiClass)) JpaUnit(ModuleUtilCore.findModuleForPsiElement(psiClass)).findEntity(psiClass) else null

  /** The module's JPA unit; it names no data store of its own. */
  private inner class JpaUnit(override val module: Module?) : OrmUnit {
    override val ormFramework: OrmFramework
      get() = JpaOrmFramework

    override val defaultDataSourceId: String?
      get() = null

    override fun findEntity(psiClass: PsiClass): OrmEntity? {
      // Parent lookups call this for superclasses directly, so the check is needed here too.
      if (!isEntity(psiClass)) return null
      val unit = this
      return object : OrmEntity {
        override val psiClass: PsiClass = psiClass
        override val ormUnit: OrmUnit = unit

        /**
         * Only the superclass is tried, since interfaces are skipped; a non-entity superclass
         * gives null, not a farther entity ancestor.
         */
        override val parent: OrmEntity?
          get() = psiClass.superTypes.firstNotNullOfOrNull { type -> type.resolve()?.takeIf { !it.isInterface }?.let { findEntity(it) } }

        /**
         * EntityPsi also returns fields of non-entity superclasses below the parent entity; the
         * filter keeps only fields this class declares.
         */
        override fun getAttributes(): List<OrmEntityAttribute> =
          EntityPsi.getInstance(psiClass).attributes
            .filterIsInstance<EntityAttributePsi>()
            .filter { it.member.containingClass == psiClass }
            .map { attribute ->
              object : OrmEntityAttribute {
                override val name: String = attribute.name
                // Null when the attribute is not a field.
                override val typeFqn: Fqn? = (attribute.member as? PsiField)?.type?.let { Fqn.ofFullName(it.canonicalText) }
                override fun isId(): Boolean = attribute.isId
              }
            }
      }
    }
  }
}
