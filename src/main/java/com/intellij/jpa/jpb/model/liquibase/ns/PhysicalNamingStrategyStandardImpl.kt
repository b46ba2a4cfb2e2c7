package com.intellij.jpa.jpb.model.liquibase.ns

/** Hibernate's standard physical naming: the logical names are the physical ones. */
object PhysicalNamingStrategyStandardImpl : PhysicalNamingStrategy {
  override fun toCatalogName(name: String?): String? = name
  override fun toSchemaName(name: String?): String? = name
  override fun toTableName(name: String?): String? = name
  override fun toSequenceName(name: String?): String? = name
  override fun toColumnName(name: String?): String? = name
}
