// Stand-in for the IDE host's handler of a click on an inlay hint, with the payload the hint carries.
package com.intellij.codeInsight.hints.declarative

import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer

interface InlayActionHandler {
  fun handleClick(e: EditorMouseEvent, payload: InlayActionPayload)
}

sealed interface InlayActionPayload

class PsiPointerInlayActionPayload(val pointer: SmartPsiElementPointer<out PsiElement>) : InlayActionPayload
