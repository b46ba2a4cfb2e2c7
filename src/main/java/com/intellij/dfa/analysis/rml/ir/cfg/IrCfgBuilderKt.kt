/*
 * Provides DSL helpers that run a lambda on a new builder and return the built graph. JvmName
 * fixes the name of the Java facade class.
 */
@file:JvmName("IrCfgBuilderKt")

package com.intellij.dfa.analysis.rml.ir.cfg

fun buildCfgRegion(builder: IrCfgRegionBuilder.() -> Unit): IrCfg {
    return IrCfgRegionBuilder().apply(builder).build()
}

fun buildCfg(builder: IrCfgBuilder.() -> Unit): IrCfg {
    return IrCfgBuilder().apply(builder).build()
}
