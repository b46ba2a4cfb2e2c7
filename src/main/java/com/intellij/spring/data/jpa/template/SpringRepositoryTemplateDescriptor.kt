/*
 * Registers a file template that creates a Spring repository in Java or Kotlin, in source or test
 * roots. The template is not filled in directly. Its handler builds a repository generator context
 * from the requested class name, directory and language, and delegates to the first applicable
 * generator extension. For the generated class, it then logs a usage event and passes the class to
 * the caller's handler.
 */
package com.intellij.spring.data.jpa.template

import com.intellij.jpa.jpb.model.generator.REPOSITORY_GENERATOR_EP
import com.intellij.jpa.jpb.model.generator.RepositoryGeneratorContext
import com.intellij.openapi.application.runReadActionBlocking
import com.intellij.psi.createSmartPointer
import com.intellij.spring.SpringApiIcons
import com.intellij.spring.data.SpringDataFeatureUsagesCollector
import com.intellij.spring.data.utils.SpringDataBundle
import com.intellij.spring.templates.SpringFileTemplateDescriptor
import com.intellij.spring.templates.TemplateHandler
import org.jetbrains.jps.model.java.JavaSourceRootType

/**
 * REPOSITORY_TEMPLATE_MATCHER is supplied for two separate matcher parameters.
 */
internal object SpringRepositoryTemplateDescriptor : SpringFileTemplateDescriptor(
    SpringDataBundle.message("spring.component.template.repository"),
    SpringApiIcons.RepositoryBean,
    listOf("Spring Repository.java", "Spring Repository.kt"),
    listOf("Spring Java/repository", "Spring Kotlin/repository"),
    REPOSITORY_TEMPLATE_MATCHER,
    REPOSITORY_TEMPLATE_MATCHER,
    200,
    setOf(JavaSourceRootType.SOURCE, JavaSourceRootType.TEST_SOURCE),
    true,
    false,
    TemplateHandler { context, handler ->
        val fileName = context.className
        val psiDirectory = context.dir
        val project = psiDirectory.project

        /**
         * The directory is kept as a smart pointer, so it stays valid across PSI changes made
         * during generation.
         */
        val generatorContext = RepositoryGeneratorContext(
            project, fileName, psiDirectory.createSmartPointer(),
            language = context.language
        )
        /**
         * If no extension applies, firstOrNull yields null, nothing is generated and handler is
         * never called.
         */
        REPOSITORY_GENERATOR_EP.extensionList
            .firstOrNull { it.isApplicable(generatorContext) }
            ?.generateRepository(generatorContext) {
                // UAST is read inside a read action. parentClass is the qualified name of the
                // first super type, or null when there is none.
                val parentClass = runReadActionBlocking {
                    it.uastSuperTypes.firstOrNull()?.qualifiedName
                }
                SpringDataFeatureUsagesCollector.repositoryGeneratedEventFromCompletion(
                    project, parentClass, it.sourcePsi?.language?.id
                )
                // handler receives the generated class only after the usage event has been
                // recorded.
                handler(it)
            }
    }
)
