// Stand-in for the JPA support's gutter of entity classes: the extension point
// (com.intellij.jpa.entityLineMarkerActionsProvider) whose providers add actions to the gutter icon of an
// entity class.
package com.intellij.jpa

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer

interface JpaEntityLineMarkerActionsProvider {
  /** The actions of the gutter icon of the entity class the pointer points to. */
  fun getEntityActions(unusedPointer: SmartPsiElementPointer<PsiElement>): Collection<AnAction>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<JpaEntityLineMarkerActionsProvider> = ExtensionPointName.create("com.intellij.jpa.entityLineMarkerActionsProvider")
  }
}
