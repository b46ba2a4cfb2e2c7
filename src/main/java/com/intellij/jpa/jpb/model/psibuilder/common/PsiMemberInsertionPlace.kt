package com.intellij.jpa.jpb.model.psibuilder.common

import com.intellij.psi.PsiElement

/**
 * Where a new member goes in a class: next to [anchor] (before it when [before] is set, else after it)
 * when one is given, else at [index] among the class's fields, after the last field when the index is
 * out of their range.
 */
class PsiMemberInsertionPlace(val index: Int, val anchor: PsiElement?, val before: Boolean)
