package com.intellij.vcs.github.ultimate.features.ide.inspections

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor

/**
 * Reports the actions and reusable workflows that a workflow uses and whose metadata GitHub does
 * not have.
 */
class UndefinedActionInspection : LocalInspectionTool() {
  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor = ActionReferenceVisitor(holder)
}
