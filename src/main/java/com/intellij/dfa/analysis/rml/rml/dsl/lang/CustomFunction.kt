package com.intellij.dfa.analysis.rml.rml.dsl.lang

/**
 * relation argument wrapping a custom function
 */
class CustomFunction(val relName: String, val function: RmlRelationFunction): RelationArgument()
{
    /**
     * The label names only the relation; the wrapped function is not shown.
     */
    override fun value(): String
    {
        return "custom function for $relName"
    }
}
