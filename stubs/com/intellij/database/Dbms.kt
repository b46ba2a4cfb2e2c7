// Stand-in for the database plug-in's database kinds.
package com.intellij.database

class Dbms private constructor(val name: String, val supportsLevels: Boolean) {
  override fun toString(): String = name

  companion object {
    @JvmField val POSTGRES: Dbms = Dbms("POSTGRES", true)
    @JvmField val UNKNOWN: Dbms = Dbms("UNKNOWN", false)
  }
}
