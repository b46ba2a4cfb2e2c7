/*
 * Opens the Ktor plugins dialog for the main module behind a build file. It returns quietly when
 * the build file checker, the related modules, the main module or a Ktor server version is
 * missing.
 */
package com.intellij.ktor.plugins.add.starters.actions

import com.intellij.ktor.getKtorServerVersion
import com.intellij.ktor.plugins.add.starters.dialog.KtorPluginsDialogWrapper
import com.intellij.microservices.jvm.dependencies.build.BuildFileChecker
import com.intellij.psi.PsiFile

internal fun showAddStartersDialog(psiFile: PsiFile) {
    val buildFileChecker = BuildFileChecker.getInstance(psiFile) ?: return

    val context = buildFileChecker.getRelatedModules(psiFile) ?: return
    val module = context.main ?: return
    val ktorVersion = getKtorServerVersion(module) ?: return
    KtorPluginsDialogWrapper(module, ktorVersion).show()
}
