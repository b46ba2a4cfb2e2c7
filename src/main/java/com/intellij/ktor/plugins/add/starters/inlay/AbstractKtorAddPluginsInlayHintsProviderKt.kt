/*
 * Returns true only for a build file whose main module has a Ktor server version, using the same
 * lookup chain as showAddStartersDialog; null gives false.
 */
package com.intellij.ktor.plugins.add.starters.inlay

import com.intellij.ktor.getKtorServerVersion
import com.intellij.microservices.jvm.dependencies.build.BuildFileChecker
import com.intellij.psi.PsiFile

internal fun isKtorBuildFile(psiFile: PsiFile?): Boolean {
    if (psiFile == null) return false

    val buildFileChecker = BuildFileChecker.getInstance(psiFile) ?: return false
    val context = buildFileChecker.getRelatedModules(psiFile) ?: return false
    val module = context.main ?: return false
    return getKtorServerVersion(module) != null
}
