package com.intellij.ktor.oas

/** Calls that create a collection from their arguments, evaluated as an array example. */
internal val ARRAY_CREATION_CALLS: Set<String> = setOf(
  "listOf", "mutableListOf", "arrayListOf", "setOf", "mutableSetOf", "hashSetOf", "linkedSetOf", "arrayOf", "emptyList", "emptyArray",
)
