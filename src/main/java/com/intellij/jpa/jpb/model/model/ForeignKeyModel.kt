package com.intellij.jpa.jpb.model.model

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jpa.jpb.model.util.StudioAnnotationUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiAnnotation

/** A `@ForeignKey` written in a mapping annotation: its name, its constraint mode and its definition. */
class ForeignKeyModel(val name: String?, val constraintMode: String?, val definition: String?) {
  companion object {
    /** The foreign key written as the attribute [attrName] of the annotation; null when it is not written. */
    @JvmStatic
    fun getInstance(project: Project, annotation: PsiAnnotation, attrName: String): ForeignKeyModel? {
      val foreignKey = annotation.findDeclaredAttributeValue(attrName) as? PsiAnnotation ?: return null
      return ForeignKeyModel(AnnotationUtil.getDeclaredStringAttributeValue(foreignKey, "name"),
                             StudioAnnotationUtil.getDeclaredEnumStringValue(foreignKey, "value"),
                             AnnotationUtil.getDeclaredStringAttributeValue(foreignKey, "foreignKeyDefinition"))
    }
  }
}
