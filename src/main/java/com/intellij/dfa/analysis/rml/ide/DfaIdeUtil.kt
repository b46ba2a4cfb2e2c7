/*
 * Converts between PSI elements and IR locations. A location's offset range finds a PSI element of
 * a given class, and an element yields a location built from its document position. A named
 * element yields an attribute keyed by its location's string form. Building a location needs a
 * document for the element's file.
 */
package com.intellij.dfa.analysis.rml.ide

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrLocationKind
import com.intellij.dfa.analysis.rml.ir.IrEmptyLocation
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.endOffset
import com.intellij.psi.util.startOffset

fun <T : PsiElement> IrLocation.getPsiElement(file: PsiFile, elemClass: Class<T>) = PsiTreeUtil.findElementOfClassAtRange(file, offset1, offset2, elemClass)

fun PsiElement.getLocation(
    kind: IrLocationKind = IrLocationKind.UNSPECIFIED,
    locations: Collection<IrLocation> = emptyList(),
): IrLocation {
    val file = this.containingFile
    // Elements whose file has no document get the shared empty location, with no positions.
    val doc = PsiDocumentManager.getInstance(this.project).getDocument(file) ?: return IrEmptyLocation
    val line = doc.getLineNumber(this.startOffset)
    // Line and column are zero-based here and made one-based below; for example, offset 45 on a
    // line starting at offset 40 gives column 6.
    val col = this.startOffset - doc.getLineStartOffset(line)
    return IrLocation(file.virtualFile.path, startOffset, endOffset, line + 1, col + 1, kind, locations)
}

fun PsiNamedElement.getAttribute(): Attribute {
    val location = this.getLocation().toString()
    return Attribute(location, this.name)
}
