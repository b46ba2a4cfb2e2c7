package com.intellij.jpa.jpb.model.backend.ed.indexing

import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.AnnotatedElementsSearch

/** Finds the project's JPA entities: the classes annotated with `@Entity` (Jakarta or javax). */
@Service(Service.Level.PROJECT)
class EntitySearch(private val project: Project) {
  companion object {
    private val ENTITY_ANNOTATIONS = listOf("jakarta.persistence.Entity", "javax.persistence.Entity")

    @JvmStatic
    fun getInstance(project: Project): EntitySearch = project.service()
  }

  /** The entities of the project, each once. */
  fun getEntities(): List<EntityPsi> {
    val scope = GlobalSearchScope.allScope(project)
    return ENTITY_ANNOTATIONS
      .mapNotNull { JavaPsiFacade.getInstance(project).findClass(it, scope) }
      .flatMap { AnnotatedElementsSearch.searchPsiClasses(it, scope) }
      .distinct()
      .map { EntityPsi.getInstance(it) }
  }

  /** The entity of the class with the qualified name; null when there is no such class or it is no entity. */
  fun findEntityByQualifiedName(qualifiedName: String): EntityPsi? {
    val psiClass = JavaPsiFacade.getInstance(project).findClass(qualifiedName, GlobalSearchScope.allScope(project)) ?: return null
    return if (ENTITY_ANNOTATIONS.any { psiClass.getAnnotation(it) != null }) EntityPsi.getInstance(psiClass) else null
  }
}
