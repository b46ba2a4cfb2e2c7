/*
 * Creates CFG builders, mappers, translators and blocks, and the companion invoke operators
 * elsewhere delegate to it.
 */
package com.intellij.dfa.analysis.rml.ir.cfg

import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.openapi.application.ApplicationManager
import java.util.ServiceLoader

interface IrCfgFactory {
    fun createIrCfgRegionBuilder(): IrCfgRegionBuilder
    fun createIrCfgBuilder(): IrCfgBuilder
    fun createIrCfgMapper(): IrCfgMapper
    fun createIrBoolExprTranslator(): IrBoolExprTranslator
    /**
     * Produces an empty block when no instructions are given.
     */
    fun createIrCfgBlock(instructions: List<IrStatement> = emptyList()): IrCFGBlock

    companion object {
        @JvmStatic
        fun getInstance(): IrCfgFactory {
            // Prefers the application service when an application exists, because getApplication
            // may return null.
            val service = ApplicationManager.getApplication()?.getService(IrCfgFactory::class.java)
            if (service != null) return service

            // Falls back to java.util.ServiceLoader with this interface's class loader and takes
            // the first implementation. If none is registered, error throws IllegalStateException.
            val loader = ServiceLoader.load(IrCfgFactory::class.java, IrCfgFactory::class.java.classLoader)
            return loader.firstOrNull()
                ?: error("No ServiceLoader implementation registered for ${IrCfgFactory::class.java.name}")
        }
    }
}
