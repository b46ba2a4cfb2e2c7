/*
 * Handles clicks on a declarative inlay hint by opening the Spring Boot starters dialog for the
 * file the hint points at.
 */
package com.intellij.spring.boot.run.starters

import com.intellij.codeInsight.hints.declarative.InlayActionHandler
import com.intellij.codeInsight.hints.declarative.InlayActionPayload
import com.intellij.codeInsight.hints.declarative.PsiPointerInlayActionPayload
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.psi.PsiFile

class SpringBootStartersInlayActionHandler : InlayActionHandler {
  companion object {
    const val HANDLER_NAME = "spring.boot.generate.starters.handler"
  }

  override fun handleClick(e: EditorMouseEvent, payload: InlayActionPayload) {
    // Any other payload type, an unresolved pointer or a non-file element ends the click with
    // nothing shown.
    val file = (payload as? PsiPointerInlayActionPayload)?.pointer?.element as? PsiFile ?: return
    showGenerateStartersDialog(file)
  }
}
