package com.intellij.spring.data.jpa

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.repository.RepositorySearch
import com.intellij.psi.PsiMethod

object SpringDataJpaUtil {
  private val NAMED_QUERY_ANNOTATIONS = setOf("jakarta.persistence.NamedQuery", "javax.persistence.NamedQuery")

  /** A JPA named query: its name and its query text. */
  class NamedQuery(val name: String, val query: Value?) {
    class Value(val value: String?)
  }

  /**
   * The named queries of a repository method: the `@NamedQuery` annotations on the repository's entity
   * named as Spring Data looks them up, by the method's `@Query(name)`, else "Entity.method".
   */
  @JvmStatic
  fun getNamedQueries(method: PsiMethod): List<NamedQuery> {
    val repositoryClass = method.containingClass ?: return emptyList()
    val entityClass = RepositorySearch.getInstance(method.project).getDomainClass(repositoryClass) ?: return emptyList()
    val entity = EntityPsi.getInstance(entityClass)
    val queryName = method.getAnnotation("org.springframework.data.jpa.repository.Query")
                      ?.let { AnnotationUtil.getStringAttributeValue(it, "name") }
                      ?.takeIf { it.isNotBlank() }
                    ?: ((entity.name?.takeIf { it.isNotBlank() } ?: entity.className) + "." + method.name)
    return entityClass.annotations.asSequence()
      .filter { it.qualifiedName in NAMED_QUERY_ANNOTATIONS }
      .filter { AnnotationUtil.getStringAttributeValue(it, "name") == queryName }
      .map { NamedQuery(queryName, NamedQuery.Value(AnnotationUtil.getStringAttributeValue(it, "query"))) }
      .toList()
  }
}
