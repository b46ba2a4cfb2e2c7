/*
 * Declares Method, a subclass of DomainElementType that adds no members or state of its own.
 */
package com.intellij.dfa.analysis.rml.analyzes.input

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DomainElementType

class Method : DomainElementType()
