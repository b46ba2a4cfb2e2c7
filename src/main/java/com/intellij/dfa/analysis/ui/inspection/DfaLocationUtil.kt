/*
 * Converts a PSI element into a DfaLocation: its file path, start and end offsets, and a one-based
 * line and column taken from its file's document.
 */
package com.intellij.dfa.analysis.ui.inspection

import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocation
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.util.endOffset
import com.intellij.psi.util.startOffset

fun PsiElement.getDfaLocation(): DfaLocation {
    val psiFile = containingFile
    val document = PsiDocumentManager.getInstance(project).getDocument(psiFile)
        ?: return DfaLocation("", -1, -1, -1, -1)

    val line = document.getLineNumber(startOffset)
    // The column is the distance from the line's start, so offset 25 on a line starting at 20
    // becomes column 6 after the +1.
    val column = startOffset - document.getLineStartOffset(line)

    return DfaLocation(
        filePath = psiFile.virtualFile.path,
        offset1 = startOffset,
        offset2 = endOffset,
        line = line + 1,
        col = column + 1,
    )
}
