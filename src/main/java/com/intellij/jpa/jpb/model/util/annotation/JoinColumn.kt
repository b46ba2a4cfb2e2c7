package com.intellij.jpa.jpb.model.util.annotation

/** A join column: its name and the column of the other table it refers to (empty when not given). */
data class JoinColumn(val name: String, val referencedColumnName: String) {
  var isNullable: Boolean = true
}
