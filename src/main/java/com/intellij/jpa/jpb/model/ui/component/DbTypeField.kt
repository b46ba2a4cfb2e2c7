package com.intellij.jpa.jpb.model.ui.component

import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import javax.swing.JComboBox

/** A choice of database type: the relational types, by their main names (no variants) when [mainTypesOnly]. */
class DbTypeField(mainTypesOnly: Boolean) : JComboBox<DbType>(
  DbType.RELATIONAL_DB_TYPES.let { types -> if (mainTypesOnly) types.map { DbType.getMainType(it) }.distinct() else types }.toTypedArray()
)
