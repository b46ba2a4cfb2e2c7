package com.intellij.dfa.analysis.rml.test

import com.intellij.dfa.analysis.rml.DfaAnalysisIrReconstructableResult
import com.intellij.dfa.analysis.rml.RMLAnalysisDescription
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ifds.RmlTrace
import com.intellij.dfa.analysis.rml.utils.RMLOptions
import com.intellij.openapi.application.ApplicationManager
import java.util.ServiceLoader

//Provides IR serialization/parsing, analysis options, linear traces and the analysis description.
//Implementations are looked up on the `com.intellij.dfa.analysis.rml.ir.serialization.provider` extension point,
//then via ServiceLoader; see [DefaultIrSerializationProvider] for the fallback implementation.
interface IrSerializationProvider {

    //create a fresh [IrSerializer] for `writeIr()`.
    fun createIrSerializer(): IrSerializer

    //create a parser able to read IR produced by [createIrSerializer].
    fun createIrParser(filePath: String, fileText: String): IrProtoLanguageParser

    //return the options to be used when running the analysis.
    fun getOptions(parser: IrProtoLanguageParser, baseOptions: RMLOptions = RMLOptions()): RMLOptions

    //return the linear traces for the given tuples.
    fun getLinearTraces(
        filePath: String,
        tuples: List<DfaTuple>,
        result: DfaAnalysisIrReconstructableResult
    ): Pair<List<RmlTrace>, Boolean>

    fun getAnalysisDescription(): RMLAnalysisDescription

    companion object {
        /**
         * hasExtensionPoint is checked before lookup, so an unregistered point falls through to
         * ServiceLoader rather than failing.
         */
        val EP_NAME = "com.intellij.dfa.analysis.rml.ir.serialization.provider"

        /**
         * Lookup order: first extension on EP_NAME, then the first ServiceLoader provider, then
         * DefaultIrSerializationProvider. An empty extension list also falls through.
         */
        fun getInstance(): IrSerializationProvider {
            //Prefer the extension point.
            ApplicationManager.getApplication()?.extensionArea
                ?.takeIf { it.hasExtensionPoint(EP_NAME) }
                ?.getExtensionPointIfRegistered<IrSerializationProvider>(EP_NAME)
                ?.extensionList
                ?.firstOrNull()
                ?.let { return it }
            //Fallback to ServiceLoader, then to the default provider.
            val providers = ServiceLoader
                .load(IrSerializationProvider::class.java, IrSerializationProvider::class.java.classLoader)
                .toList()
            // With nothing registered, each call builds a new default instance.
            return providers.firstOrNull() ?: DefaultIrSerializationProvider()
        }
    }
}
