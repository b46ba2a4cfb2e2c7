/*
 * Base class for routine specifications: every option and flag is registered in the one
 * OptionBuilder instance it holds, and each relation list comes from a Declarations delegate with
 * an empty block. It does not implement input, so each concrete subclass must supply it.
 */
package com.intellij.dfa.analysis.rml.rml.dsl

import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanVar
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.lang.OptionBuilder
import com.intellij.dfa.analysis.rml.utils.KeyWithDefault

abstract class DfaRoutineSpecification: DfaRoutineSpecificationInterface {
    override val optionBuilder: OptionBuilder = OptionBuilder()
    /**
     * Evaluated on the runtime class, so each subclass reports its own simple name rather than
     * this base class's.
     */
    override val name: String = javaClass.simpleName

    override val output: List<RmlRelationDeclaration> by Declarations { }

    override val globalSummary: List<RmlRelationDeclaration> by Declarations { }
    override val summary: List<RmlRelationDeclaration> by Declarations { }
    override val forSecondPass: List<RmlRelationDeclaration> by Declarations { }
    override val temp: List<RmlRelationDeclaration> by Declarations { }
    override var extensions: List<DfaAnalysisExtension> = emptyList()



    /**
     * Registers the option under the key's toString() text, with the key's own default value.
     */
    fun option(key: KeyWithDefault<Boolean>): RmlBooleanVar {
        return optionBuilder.add(key.toString(), key.defaultValue)
    }

    fun flag(name: String, defaultValue: Boolean): RmlBooleanVar {
        return optionBuilder.add(name, defaultValue)
    }
}
