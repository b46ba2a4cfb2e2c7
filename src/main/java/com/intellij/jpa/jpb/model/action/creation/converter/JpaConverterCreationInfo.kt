package com.intellij.jpa.jpb.model.action.creation.converter

import com.intellij.jpa.jpb.model.action.creation.AbstractCustomTypeCreationInfo
import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.psi.PsiDirectory

/** A JPA `AttributeConverter` to write: from the entity type to the database column type [dbTypeFqn], applied to every attribute of the type when [autoApply]. */
class JpaConverterCreationInfo(
  className: String,
  val dbTypeFqn: String,
  entityTypeFqn: String,
  directory: PsiDirectory,
  val autoApply: Boolean,
  language: SourceLanguage,
) : AbstractCustomTypeCreationInfo(className, entityTypeFqn, directory, language)
