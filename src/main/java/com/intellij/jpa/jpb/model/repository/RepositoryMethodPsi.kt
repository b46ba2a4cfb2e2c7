package com.intellij.jpa.jpb.model.repository

import com.intellij.javaee.utils.persistence.data.parser.PartTree
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiParameter

/** A repository method read from its Java method: its name parsed as a derived query over the repository's entity. */
class RepositoryMethodPsi private constructor(val psiMethod: PsiMethod) {
  companion object {
    /** Parameters of these types shape the result (paging, sorting, limit); they bind no value of the query. */
    private val SPECIAL_PARAMETER_TYPES = setOf(
      "org.springframework.data.domain.Pageable",
      "org.springframework.data.domain.Sort",
      "org.springframework.data.domain.Limit",
      "org.springframework.data.domain.ScrollPosition",
    )

    @JvmStatic
    fun getInstance(psiMethod: PsiMethod): RepositoryMethodPsi = RepositoryMethodPsi(psiMethod)

    /**
     * The fields a property path of a derived query names, from the entity down: "AddressCity" is the field
     * addressCity, else address.city; "_" separates the steps explicitly.
     */
    @JvmStatic
    fun resolvePropertyPath(entityClass: PsiClass, path: String): List<PsiField> {
      val steps = path.split('_').filter { it.isNotEmpty() }
      val fields = mutableListOf<PsiField>()
      var owner: PsiClass? = entityClass
      for (step in steps) {
        val current = owner ?: throw PropertyReferenceException(step.replaceFirstChar { it.lowercase() }, fields.last().type.canonicalText)
        val resolved = resolveStep(current, step) ?: throw PropertyReferenceException(step.replaceFirstChar { it.lowercase() }, current.name ?: "?")
        fields.addAll(resolved)
        owner = (resolved.last().type as? PsiClassType)?.resolve()
      }
      return fields
    }

    // the whole step as one field, else the longest head that is a field with the rest resolved in its type
    private fun resolveStep(owner: PsiClass, step: String): List<PsiField>? {
      owner.findFieldByName(step.replaceFirstChar { it.lowercase() }, true)?.let { return listOf(it) }
      for (i in step.length - 1 downTo 1) {
        if (!step[i].isUpperCase()) continue
        val head = owner.findFieldByName(step.substring(0, i).replaceFirstChar { it.lowercase() }, true) ?: continue
        val headType = (head.type as? PsiClassType)?.resolve() ?: continue
        val rest = resolveStep(headType, step.substring(i)) ?: continue
        return listOf(head) + rest
      }
      return null
    }
  }

  val name: String
    get() = psiMethod.name

  val repositoryClass: PsiClass?
    get() = psiMethod.containingClass

  /** The entity of the method's repository; null when the repository names none. */
  val domainClass: PsiClass?
    get() = repositoryClass?.let { RepositorySearch.getInstance(psiMethod.project).getDomainClass(it) }

  /** The parameters that bind the query's values, in order. */
  val queryParameters: List<PsiParameter>
    get() = psiMethod.parameterList.parameters.filter { it.type.canonicalText.substringBefore('<') !in SPECIAL_PARAMETER_TYPES }

  /** The method's name parsed over the repository's entity (see [getPartTree]). */
  val partTree: PartTree
    get() = getPartTree(domainClass)

  /**
   * The method's name parsed as a derived query; with an entity class, each property it names is
   * checked to be one of the entity's (else PropertyReferenceException). A name that is no derived
   * query throws IllegalStateException.
   */
  fun getPartTree(entityClass: PsiClass?): PartTree {
    val tree = PartTree(name, entityClass)
    if (entityClass != null) {
      tree.parts.flatten().forEach { resolvePropertyPath(entityClass, it.property) }
      tree.sort.forEach { resolvePropertyPath(entityClass, it.property) }
    }
    return tree
  }
}
