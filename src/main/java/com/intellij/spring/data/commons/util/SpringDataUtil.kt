package com.intellij.spring.data.commons.util

import com.intellij.psi.PsiClass
import com.intellij.psi.util.InheritanceUtil

object SpringDataUtil {
  const val REPOSITORY = "org.springframework.data.repository.Repository"
  const val REPOSITORY_DEFINITION = "org.springframework.data.repository.RepositoryDefinition"

  /** Whether the class is a Spring Data repository: it extends Repository or carries @RepositoryDefinition. */
  @JvmStatic
  fun isRepository(psiClass: PsiClass?): Boolean =
    psiClass != null && (InheritanceUtil.isInheritor(psiClass, REPOSITORY) || psiClass.getAnnotation(REPOSITORY_DEFINITION) != null)
}
