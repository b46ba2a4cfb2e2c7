/*
 * Creates a Spring Data repository class for an entity through chained selection callbacks. The
 * entity comes from the context's class pointer, resolved through the project's ORM searchers, or
 * otherwise from selectEntityClass. A base repository class is then selected, and the file is
 * generated inside one write command. The first class of that file is passed to the result handler
 * as a UClass.
 */
package com.intellij.spring.data.jpa.completion

import com.intellij.jpa.jpb.model.generator.JpaRepositoryGenerator
import com.intellij.jpa.jpb.model.generator.RepositoryGeneratorContext
import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.reference.TemplateHelper
import com.intellij.jpa.jpb.model.util.HPsiUtil
import com.intellij.openapi.application.runReadActionBlocking
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.spring.data.utils.SpringDataBundle
import org.jetbrains.uast.UClass
import org.jetbrains.uast.toUElementOfType

class SpringDataJpaRepositoryGenerator : JpaRepositoryGenerator {
  /**
   * Accepts every context unconditionally.
   */
  override fun isApplicable(generatorContext: RepositoryGeneratorContext): Boolean {
    return true
  }

  override fun generateRepository(generatorContext: RepositoryGeneratorContext,
                                  resultHandler: (UClass) -> Unit) {

    val entityClassPointer = generatorContext.entityClassPointer
    if (entityClassPointer == null) {
      // With no entity class in the context, the entity is obtained through selectEntityClass, and
      // the return stops a second generation.
      selectEntityClass(generatorContext) { entity ->
        selectBaseRepositoryClassAndGenerateRepository(entity, generatorContext, resultHandler)
      }
      return
    }

    // An invalidated pointer or no matching searcher leaves the entity null, yet generation still
    // continues with it.
    val entity = entityClassPointer.element
      ?.let { clazz ->
        OrmSearcher.getAllForProject(generatorContext.project)
          .firstNotNullOfOrNull { it.findEntityForClass(clazz) }
      }

    selectBaseRepositoryClassAndGenerateRepository(entity, generatorContext, resultHandler)
  }

  private fun selectBaseRepositoryClassAndGenerateRepository(ormEntity: OrmEntity?,
                                                             generatorContext: RepositoryGeneratorContext,
                                                             resultHandler: (UClass) -> Unit) {
    selectBaseRepositoryClass(generatorContext) { baseRepositoryClass: PsiClass ->
      val className = generatorContext.repositoryClassName
      val uClass = try {
        val psiFile = WriteCommandAction.writeCommandAction(generatorContext.project)
          .withName(SpringDataBundle.message("completion.SpringData.generate.repository.command.name", className))
          .compute<PsiFile?, RuntimeException> {
            val targetFile = generatorContext.targetFilePointer?.element
            // Without a directory the command yields null and nothing is generated.
            val targetDirectory = generatorContext.directoryPointer.element as? PsiDirectory
                                  ?: return@compute null
            val componentGenerator = SpringRepositoryComponentGenerator(
              generatorContext.project,
              baseRepositoryClass,
              ormEntity
            )

            // The target file's language takes precedence over the context's language.
            componentGenerator.generate(
              className,
              targetDirectory,
              targetFile?.language ?: generatorContext.language
            )?.let { newRepository ->
              TemplateHelper.getInstance(newRepository)?.shortenReferences(newRepository.containingFile) as PsiFile?
            }
          }
        // The UClass conversion runs under a read action because the write command has already
        // finished.
        runReadActionBlocking {
          HPsiUtil.getFirstClass(psiFile).toUElementOfType<UClass>()
        }
      }
      catch (e: Exception) {
        // Any exception is logged and leaves uClass null, so the result handler is skipped.
        LOG.error(e)
        null
      }

      if (uClass != null) {
        resultHandler(uClass)
      }
    }
  }
}
