package com.intellij.jpa.jpb.model.model

/** An index or a unique constraint of a table: its name (null when not given), its columns and whether it is unique. */
class Index(val name: String?, val columns: List<String>, val isUnique: Boolean)
