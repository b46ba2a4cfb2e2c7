package com.intellij.jpa.jpb.model.core.model.dbtype

/** A database type the model writes DDL for, by its name (`postgresql`, `mysql`, ...). */
data class DbType(val name: String)
