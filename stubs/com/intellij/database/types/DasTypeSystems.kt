// Stand-in for the database plug-in's type systems: one per database kind.
package com.intellij.database.types

import com.intellij.database.Dbms

open class DasTypeSystemBase(val dbms: Dbms)

object DasTypeSystems {
  fun getTypeSystem(dbms: Dbms): DasTypeSystemBase = DasTypeSystemBase(dbms)
}
