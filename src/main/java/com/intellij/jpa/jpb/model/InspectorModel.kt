/*
 * Models a displayed item: a title, optional description and icon, plus expiry, update and
 * PSI-element checks whose defaults report false or null.
 */
package com.intellij.jpa.jpb.model

import com.intellij.openapi.util.NlsContexts
import com.intellij.psi.PsiElement

import javax.swing.Icon

import org.jetbrains.annotations.Nls

interface InspectorModel {
    val presentation: InfoPresentation
    fun isExpired(): Boolean = false
    fun isUpdateRequired(): Boolean = false
    fun getPsiElement(): PsiElement? = null

    class InfoPresentation(@NlsContexts.Label val title: String, @Nls val description: String?, val icon: Icon?)
}
