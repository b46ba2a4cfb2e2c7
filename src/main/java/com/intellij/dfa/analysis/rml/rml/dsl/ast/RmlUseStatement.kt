/*
 * Statement node holding one relation name, printed as Use (name).
 */
package com.intellij.dfa.analysis.rml.rml.dsl.ast

class RmlUseStatement(val relationName: String): RmlStatement()
{
    override fun toString(): String
    {
        return "Use ($relationName)"
    }
}
