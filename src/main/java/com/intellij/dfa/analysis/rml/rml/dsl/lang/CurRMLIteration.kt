package com.intellij.dfa.analysis.rml.rml.dsl.lang

/**
 * relation argument representing the current iteration
 */
class CurRMLIteration: RelationArgument()
{
    /**
     * Returns a fixed label, the same for every instance.
     */
    override fun value(): String
    {
        return "current RML iteration"
    }
}
