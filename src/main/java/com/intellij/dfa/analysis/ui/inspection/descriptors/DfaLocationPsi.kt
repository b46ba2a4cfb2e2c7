package com.intellij.dfa.analysis.ui.inspection.descriptors

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil

internal val LOG = Logger.getInstance("#com.intellij.dfa.analysis.ui.inspection.descriptors")

/**
 * The PSI of the location's file, or null when the file is gone.
 */
fun DfaLocation.getPsiFile(project: Project): PsiFile? {
    val file = LocalFileSystem.getInstance().findFileByPath(filePath) ?: return null
    return PsiManager.getInstance(project).findFile(file)
}

/**
 * The element that spans the location; a stub location gives its file. Null without a project, or
 * when nothing spans the range.
 */
fun DfaLocation.restoreElement(project: Project?): PsiElement? {
    if (project == null) return null
    val file = getPsiFile(project) ?: return null
    if (isStub) return file
    return PsiTreeUtil.findElementOfClassAtRange(file, offset1, offset2, PsiElement::class.java)
}

/**
 * Traces that end at the same location (their target, the sink) form one group.
 */
fun Collection<DfaTrace>.groupByTarget(): Collection<List<DfaTrace>> =
    groupBy { it.locations.lastOrNull() }.values
