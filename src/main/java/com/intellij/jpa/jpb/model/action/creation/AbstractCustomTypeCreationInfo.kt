package com.intellij.jpa.jpb.model.action.creation

import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.psi.PsiDirectory

/**
 * What the user asked for in the custom type dialog: a class [className] in [directory], written in [language], that
 * maps the entity attribute type [entityTypeFqn] to a database type.
 */
abstract class AbstractCustomTypeCreationInfo(
  val className: String,
  val entityTypeFqn: String,
  val directory: PsiDirectory,
  val language: SourceLanguage,
)
