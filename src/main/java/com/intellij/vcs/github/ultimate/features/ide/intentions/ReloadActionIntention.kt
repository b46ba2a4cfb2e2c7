package com.intellij.vcs.github.ultimate.features.ide.intentions

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.vcs.github.ultimate.features.cache.GitHubActionsCatalog
import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle

/**
 * Drops the action metadata read so far, so that the next inspection pass reads it again (after
 * the action was published, or the network came back).
 */
class ReloadActionIntention : IntentionAction {
  override fun getText(): String = familyName

  override fun getFamilyName(): String = GithubUltimateBundle.message("intention.family.name.reload.action")

  override fun isAvailable(project: Project, editor: Editor?, file: PsiFile?): Boolean = true

  override fun invoke(project: Project, editor: Editor?, file: PsiFile?) {
    project.service<GitHubActionsCatalog>().reload()
  }

  override fun startInWriteAction(): Boolean = false
}
