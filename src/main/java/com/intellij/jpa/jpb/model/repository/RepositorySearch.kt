package com.intellij.jpa.jpb.model.repository

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.util.InheritanceUtil

/** Finds Spring Data repositories and the entity class each manages. */
@Service(Service.Level.PROJECT)
class RepositorySearch(private val project: Project) {
  companion object {
    private const val REPOSITORY = "org.springframework.data.repository.Repository"

    @JvmStatic
    fun getInstance(project: Project): RepositorySearch = project.service()

    /** The first class of the file that is a repository. */
    @JvmStatic
    fun getRepositoryClass(psiFile: PsiFile): PsiClass? = (psiFile as? PsiJavaFile)?.classes?.firstOrNull { isRepository(it) }

    /** Whether the class extends Spring Data's Repository. */
    @JvmStatic
    fun isRepository(psiClass: PsiClass): Boolean = InheritanceUtil.isInheritor(psiClass, REPOSITORY)
  }

  /**
   * The entity the repository manages: the first type argument of the repository interface it extends
   * (Repository<T, ID> or a sub-interface that names T); null when none names it.
   */
  fun getDomainClass(repositoryClass: PsiClass): PsiClass? = findDomainClass(repositoryClass, mutableSetOf())

  private fun findDomainClass(psiClass: PsiClass, visited: MutableSet<PsiClass>): PsiClass? {
    if (!visited.add(psiClass)) return null
    for (superType in psiClass.superTypes) {
      val superClass = superType.resolve()
      val rawName = superType.canonicalText.substringBefore('<')
      val isRepositoryType = rawName == REPOSITORY || (superClass != null && isRepository(superClass))
      val domainType = superType.parameters.firstOrNull() as? PsiClassType
      if (isRepositoryType && domainType != null) {
        domainType.resolve()?.let { return it }
      }
      superClass?.let { findDomainClass(it, visited) }?.let { return it }
    }
    return null
  }
}
