package com.intellij.jpa.jpb.model.generator

import com.intellij.lang.Language
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.SmartPsiElementPointer
import org.jetbrains.uast.UClass

/** The generators of repositories, asked in registration order; the first applicable one generates. */
val REPOSITORY_GENERATOR_EP: ExtensionPointName<JpaRepositoryGenerator> = ExtensionPointName.create("com.intellij.jpa.jpb.model.repositoryGenerator")

/** Generates the repository of an entity (for a framework: Spring Data JPA, ...). */
interface JpaRepositoryGenerator {
  fun isApplicable(generatorContext: RepositoryGeneratorContext): Boolean

  /** Generates the repository and hands its class to resultHandler (not called when none is made). */
  fun generateRepository(generatorContext: RepositoryGeneratorContext, resultHandler: (UClass) -> Unit)
}

/**
 * What a repository is generated from: its class name and folder, the entity when known (else the
 * generator asks for it), the file it goes into when there is one, and the language to write it in.
 */
class RepositoryGeneratorContext(
  val project: Project,
  val repositoryClassName: String,
  val directoryPointer: SmartPsiElementPointer<out PsiElement>,
  val entityClassPointer: SmartPsiElementPointer<PsiClass>? = null,
  val targetFilePointer: SmartPsiElementPointer<PsiFile>? = null,
  val language: Language? = null,
)
