package com.intellij.dfa.analysis.rml.test

import com.intellij.dfa.analysis.rml.DfaLocalSession
import com.intellij.dfa.analysis.rml.RMLAnalysisDescription
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ir.IrLocationOwner
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.translator.RmlToIrTranslatorExtension
import com.intellij.openapi.application.ApplicationManager
import java.util.ServiceLoader

//Test utilities, looked up as an application service with a ServiceLoader fallback.
interface DfaTestUtils {
    //compile (or validate) all RML scripts known to the given analysis description.
    fun compileAllRmlScripts(description: RMLAnalysisDescription)

    //bind the given [session] to the RML console. Returns a supplier of the currently accumulated console output.
    fun bindRmlConsoleWatcher(session: DfaLocalSession): () -> String

    fun translateToIR(
        tuples: List<DfaTuple>,
        extensions: List<RmlToIrTranslatorExtension>
    ): Pair<IrProject, Map<IrLocationOwner, Attribute>>

    companion object {
        // Lets Java callers write DfaTestUtils.getInstance() without going through Companion.
        @JvmStatic
        fun getInstance(): DfaTestUtils {
            // The safe calls let this run with no application at all; a missing service falls
            // through to ServiceLoader instead of failing here.
            ApplicationManager.getApplication()?.getService(DfaTestUtils::class.java)?.let { return it }

            //Fallback to ServiceLoader when there is no application or no registered service.
            val loader = DfaTestUtils::class.java.classLoader
            // Takes the first implementation in ServiceLoader order; with none registered, error()
            // throws IllegalStateException rather than returning null.
            return ServiceLoader.load(DfaTestUtils::class.java, loader).toList().firstOrNull()
                ?: error("No ServiceLoader implementation registered for ${DfaTestUtils::class.java.name}")
        }
    }
}
