/*
 * Creates IFDS analyses over an IR project through a pluggable implementation. getInstance prefers
 * a service registered in the running IntelliJ application, falls back to the first implementation
 * Java ServiceLoader finds with this interface's class loader, and fails with
 * IllegalStateException when neither exists.
 */
package com.intellij.dfa.analysis.rml.ifds

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.ir.IrEnvironment
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.utils.ConcurrencyUtils
import com.intellij.dfa.analysis.rml.utils.DummyThreadCallback
import com.intellij.dfa.analysis.rml.utils.RMLOptions
import com.intellij.dfa.analysis.rml.utils.ThreadCallback
import com.intellij.openapi.application.ApplicationManager
import java.util.ServiceLoader

interface IFDSFactory {
    fun createIFDS(
        project: IrProject,
        extension: IFDSExtension,
        mainFilePath: String? = null,
        environment: IrEnvironment? = null,
        options: RMLOptions = AnalysisOptions.getDefaultOptions(),
        filteredLocations: Set<IrLocation>? = null,
        threadCallback: ThreadCallback = object : DummyThreadCallback() {
            // Default callback: cancellation checks go to the shared ConcurrencyUtils instance.
            override fun checkCancelled() = ConcurrencyUtils.getInstance().checkCancelled()
        }
    ): IFDS

    companion object {
        @JvmStatic
        fun getInstance(): IFDSFactory {
            val application = ApplicationManager.getApplication()
            // getApplication returns null when no IntelliJ application is running, so the lookup
            // then goes straight to ServiceLoader.
            return application?.getService(IFDSFactory::class.java)
                ?: ServiceLoader.load(IFDSFactory::class.java, IFDSFactory::class.java.classLoader).toList().firstOrNull()
                ?: error("No ServiceLoader implementation registered for ${IFDSFactory::class.java.name}")
        }
    }
}
