package com.intellij.jpa.jpb.model.model

import com.intellij.jpa.jpb.model.util.annotation.JoinColumn

/** The table of an element collection: its name, its join columns to the owner's table, its indexes and unique constraints. */
class CollectionTable(val name: String, val joinColumns: List<JoinColumn>, val indexes: List<Index>, val uniqueConstraints: List<Index>)
