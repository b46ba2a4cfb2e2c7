/*
 * Handles clicks on a declarative inlay hint whose payload points at a PsiFile, and passes that
 * file to showAddStartersDialog.
 */
package com.intellij.ktor.plugins.add.starters.actions

import com.intellij.codeInsight.hints.declarative.InlayActionHandler
import com.intellij.codeInsight.hints.declarative.InlayActionPayload
import com.intellij.codeInsight.hints.declarative.PsiPointerInlayActionPayload
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.psi.PsiFile

class KtorAddPluginsInlayActionHandler : InlayActionHandler {
    override fun handleClick(e: EditorMouseEvent, payload: InlayActionPayload) {
        // Another payload type, a stale pointer or an element that is not a file makes the click
        // do nothing.
        val psiFile = (payload as? PsiPointerInlayActionPayload)?.pointer?.element as? PsiFile ?: return
        showAddStartersDialog(psiFile)
    }

    companion object {
        const val HANDLER_NAME: String = "ktor.add.plugins.handler"
    }
}
