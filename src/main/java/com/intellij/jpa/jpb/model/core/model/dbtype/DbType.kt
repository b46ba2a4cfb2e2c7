package com.intellij.jpa.jpb.model.core.model.dbtype

/** A database type the model writes DDL for, by its name (`postgresql`, `mysql`, ...). */
data class DbType(val name: String) {
  companion object {
    /** The type a variant belongs to (`postgresql` for `postgresql_15`); a type without variant is its own. */
    @JvmStatic
    fun getMainType(type: DbType): DbType = DbType(type.name.substringBefore('_'))
  }
}
