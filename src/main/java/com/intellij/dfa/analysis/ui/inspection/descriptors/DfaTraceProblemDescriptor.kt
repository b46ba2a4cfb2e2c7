package com.intellij.dfa.analysis.ui.inspection.descriptors

import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement

/**
 * A problem of the data-flow analysis at [element], with the traces that lead to it.
 */
class DfaTraceProblemDescriptor(
    private val element: PsiElement,
    val traces: Collection<DfaTrace>,
    private val description: String
) : ProblemDescriptor {
    override fun getPsiElement(): PsiElement = element

    override fun getDescriptionTemplate(): String = description

    /** The file of the problem's element, or null when it has none on disk. */
    val containingFile: VirtualFile?
        get() = element.containingFile?.virtualFile
}
