package com.intellij.dfa.analysis.rml

/**
 * The documented kinds differ in scope: Global is shared by all files' rule sets, and Local
 * belongs to a single file's rule set.
 */
enum class BaseRelationKind {
    /**
     * A set of derived relations that represent the outcome of specific kinds of statements and expressions on symbols.
     */
    Predefined,

    /**
     * A single relation shared across the rule sets from all files.
     * It represents the main result of the analysis.
     */
    Global,

    /**
     * A derived relation associated with a specific file's rule set.
     * Contains a single column describing all sources with the further reduction of certain fields.
     */
    Local
}
