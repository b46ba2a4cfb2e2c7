package com.intellij.dfa.analysis.rml.impl.rml

import com.intellij.dfa.analysis.rml.impl.domains.Domain

/**
 * The domains the variables of the assign being walked back stand in.
 */
class VariablesManager {
    private val domains = HashMap<String, Domain>()

    fun storeDomain(name: String, domain: Domain) {
        domains[name] = domain
    }

    fun removeDomain(name: String) {
        domains.remove(name)
    }

    fun getDomainOrNull(name: String): Domain? = domains[name]
}
