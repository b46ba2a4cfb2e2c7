/*
 * Holds everything needed to generate a repository method for an entity: project, editor, ORM
 * framework, the triggering element, the repository and entity classes, the method name and its
 * parser context. It also holds two values derived from those inputs by default.
 */
package com.intellij.spring.data.jpa.quickfix

import com.intellij.javaee.utils.persistence.data.parser.PartTree
import com.intellij.javaee.utils.persistence.data.parser.PartTreeParserContext
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiFile
import org.jetbrains.uast.UElement

/**
 * Defaults are evaluated once, at construction, in parameter order. Unless the caller supplies
 * partTreeFromContext, methodName is parsed here against entityClass. repositoryFile defaults to
 * the containing file of getOriginalPsiElement(repositoryClass).
 */
class GenerateRepositoryMethodContext(
  val project: Project,
  val ormFramework: OrmFramework,
  val editor: Editor,
  val reference: UElement,
  val repositoryClass: PsiClass,
  val entityClass: PsiClass,
  val methodName: String,
  val partTreeContext: PartTreeParserContext,
  val repositoryFile: PsiFile = getOriginalPsiElement(repositoryClass).containingFile,
  val partTreeFromContext: PartTree = PartTree(methodName, entityClass, partTreeContext),
)
