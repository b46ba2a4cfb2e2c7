// Stand-in for the Spring plug-in's descriptors of the Spring component file templates ("new Spring
// Repository", ...): the templates' names and groups, where they are offered (the matchers, the kinds of
// source root) and the handler that makes the component once the user named it.
package com.intellij.spring.templates

import com.intellij.lang.Language
import com.intellij.openapi.module.Module
import com.intellij.psi.PsiDirectory
import org.jetbrains.jps.model.java.JavaSourceRootType
import org.jetbrains.uast.UClass
import javax.swing.Icon

/** What the user gave: the class name, the folder, and the language of the template chosen. */
class TemplateContext(val className: String, val dir: PsiDirectory, val language: Language?)

/** Makes the component of the context and hands the new class to the handler. */
fun interface TemplateHandler {
  fun handle(context: TemplateContext, handler: (UClass) -> Unit)
}

open class SpringFileTemplateDescriptor(
  val title: String,
  val icon: Icon,
  val templateNames: List<String>,
  val groupPaths: List<String>,
  /** Whether the Java template is offered in the module. */
  val javaMatcher: (Module) -> Boolean,
  /** Whether the Kotlin template is offered in the module. */
  val kotlinMatcher: (Module) -> Boolean,
  val order: Int,
  val sourceRootTypes: Set<JavaSourceRootType>,
  val isClassTemplate: Boolean,
  val isInternal: Boolean,
  val handler: TemplateHandler,
)
