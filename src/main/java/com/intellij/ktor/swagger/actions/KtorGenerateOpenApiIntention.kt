/*
 * Intention on Kotlin functions that starts OpenAPI documentation generation for the whole module
 * holding the function. It applies only when that module has the Ktor server library and the
 * function's resolved symbol has a Ktor base receiver. Performing it hands the module to the
 * project's KtorOpenApiGenerationService and returns a no-op ModCommand, so the work is a side
 * effect rather than an edit applied by the platform.
 */
package com.intellij.ktor.swagger.actions

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.ktor.KtorStarterBundle
import com.intellij.ktor.hasKtorServerLibrary
import com.intellij.ktor.utils.hasKtorBaseReceiver
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.PsiBasedModCommandAction
import com.intellij.openapi.module.Module
import com.intellij.psi.PsiElement
import org.jetbrains.kotlin.analysis.api.analyze
import org.jetbrains.kotlin.analysis.api.symbols.KaFunctionSymbol
import org.jetbrains.kotlin.idea.base.util.GenericPsiUtils
import org.jetbrains.kotlin.psi.KtFunction

/**
 * Offers to generate OpenAPI documentation for the module of a Ktor function.
 */
class KtorGenerateOpenApiIntention : PsiBasedModCommandAction<KtFunction>(KtFunction::class.java) {
    override fun getFamilyName(): String {
        return KtorStarterBundle.message("ktor.generate.openapi.intention")
    }

    override fun perform(context: ActionContext, element: KtFunction): ModCommand {
        // A function outside any module gives a no-op and starts no generation.
        val module = element.module ?: return ModCommand.nop()
        val project = context.project()
        KtorOpenApiGenerationService.getInstance(project).generateOpenApiDocumentation(module)
        return ModCommand.nop()
    }

    override fun isElementApplicable(element: KtFunction, context: ActionContext): Boolean {
        return isAvailable(element)
    }

    private val KtFunction.module: Module?
        get() = GenericPsiUtils.getModule(this)

    private fun isAvailable(psiElement: PsiElement): Boolean {
        // Because && short-circuits, the symbol analysis is skipped when the module lacks the Ktor
        // server library.
        return psiElement is KtFunction && psiElement.module.hasKtorServerLibrary() && psiElement.isKtorFunction
    }

    private val KtFunction.isKtorFunction: Boolean
        get() {
            // analyze opens the session needed to resolve the function's symbol; being inline, it
            // lets the return inside exit the getter directly.
            analyze(this) {
                val callableSymbol = this@isKtorFunction.symbol
                return callableSymbol is KaFunctionSymbol && callableSymbol.hasKtorBaseReceiver()
            }
        }

    /**
     * The preview is empty because the action makes no edit through its ModCommand.
     */
    override fun generatePreview(context: ActionContext?, element: KtFunction?): IntentionPreviewInfo {
        return IntentionPreviewInfo.EMPTY
    }
}
