/*
 * Inspects YAML key-values matched by stepFileReferencePattern or reusableWorkflowPattern by
 * resolving their value through the project's GitHubActionsCatalog service. Values with a URL
 * scheme or without a slash are skipped. A GithubStatusCodeException from resolution is reported
 * on the value, with its status code and message, plus a ReloadActionIntention quick fix.
 */
package com.intellij.vcs.github.ultimate.features.ide.inspections

import com.intellij.codeInspection.IntentionWrapper
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.util.Urls
import com.intellij.vcs.github.ultimate.features.cache.GitHubActionsCatalog
import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle
import com.intellij.vcs.github.ultimate.features.ide.intentions.ReloadActionIntention
import org.jetbrains.plugins.github.exceptions.GithubStatusCodeException
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YamlPsiElementVisitor

class ActionReferenceVisitor(private val holder: ProblemsHolder) : YamlPsiElementVisitor() {

  override fun visitKeyValue(keyValue: YAMLKeyValue) {
    // Any other key-value falls back to the default visitor handling.
    if (!stepFileReferencePattern.accepts(keyValue) && !reusableWorkflowPattern.accepts(keyValue)) {
      return super.visitKeyValue(keyValue)
    }

    // A key with no value, such as one still being typed, has nothing to check.
    val actionReference = keyValue.value ?: return

    // Shouldn't be an absolute URL (docker://, http://, etc.)
    val uri = Urls.parseEncoded(actionReference.text)
    if (uri?.scheme != null)
      return

    // A bare value such as `checkout` is not looked up and never reported.
    if (!actionReference.text.contains('/'))
      return

    thisLogger().debug("UndefinedActionInspection.visitKeyValue(): ${actionReference.text}")
    // The returned metadata is unused: the call only tests resolvability, and exceptions other
    // than GithubStatusCodeException propagate.
    try {
      actionReference.project.service<GitHubActionsCatalog>().resolveActionMetadata(actionReference.text)
    }
    catch (e: GithubStatusCodeException) {
      holder.registerProblem(
        actionReference,
        GithubUltimateBundle.message(
          "inspection.message.unresolved.action.with.issue.reference",
          actionReference.text, e.statusCode, e.message.orEmpty()
        ),
        IntentionWrapper.wrapToQuickFix(ReloadActionIntention(), actionReference.containingFile)
      )
    }
  }

}
