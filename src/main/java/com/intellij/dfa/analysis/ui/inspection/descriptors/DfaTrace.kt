/*
 * Holds an ordered list of DfaLocation values and turns them back into PSI elements through
 * restoreElement. That call is made anew on every lookup rather than cached.
 */
package com.intellij.dfa.analysis.ui.inspection.descriptors

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocation.Companion.getFqn

data class DfaTrace(
    private val project: Project?,
    val locations: List<DfaLocation>,
    val descriptionID: String? = null,
) {
    /**
     * The map is rebuilt on each access, so every getElementByLocation call restores all
     * locations, and duplicate locations collapse to one key.
     */
    private val locToElement: Map<DfaLocation, PsiElement?>
        get() = locations.associateWith { it.restoreElement(project) }

    fun getFirst(): Pair<PsiElement, String?>? = locations.firstOrNull()?.let {
        val element = it.restoreElement(project)
        if (element != null) {
            element to it.getFqn()
        } else {
            null
        }
    }

    /**
     * distinct keeps first occurrences, so for A, B, A the result comes from B, not the final A.
     */
    fun getLast(): Pair<PsiElement, String?>? = locations.distinct().lastOrNull()?.let {
        val element = it.restoreElement(project)
        if (element != null) {
            element to it.getFqn()
        } else {
            null
        }
    }

    fun getElementByLocation(location: DfaLocation): PsiElement? = locToElement[location]

    val size: Int
        get() = locations.size

    fun computeTarget(file: PsiFile?): PsiElement? {
        // Scans from the end. With no file, the last location is taken even if it restores to
        // null; otherwise null elements never match.
        val target = locations
            .asReversed()
            .asSequence()
            .map { it.restoreElement(project) }
            .firstOrNull { file == null || it?.containingFile == file }
        if (target == null) {
            LOG.error("Reconstructed trace is empty for file: ${file?.name}")
        }
        return target
    }
}
