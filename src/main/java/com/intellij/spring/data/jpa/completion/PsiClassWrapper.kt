/*
 * Carries a class's display name, package, icon and optional ORM entity as one value.
 */
package com.intellij.spring.data.jpa.completion

import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.openapi.util.NlsSafe
import com.intellij.psi.PsiClass
import com.intellij.psi.SmartPsiElementPointer
import javax.swing.Icon

/**
 * The pointer defaults to the ORM entity's pointer and is null when neither is given.
 */
data class PsiClassWrapper(
  @NlsSafe val name: String,
  @NlsSafe val packageName: String? = null,
  val icon: Icon? = null,
  val ormEntity: OrmEntity? = null,
  val psiClassPointer: SmartPsiElementPointer<PsiClass>? = ormEntity?.classPsiPointer,
  val isSelectable: Boolean = true,
)
