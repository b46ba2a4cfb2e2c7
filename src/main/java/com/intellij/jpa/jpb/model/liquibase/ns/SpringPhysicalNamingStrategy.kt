package com.intellij.jpa.jpb.model.liquibase.ns

/**
 * Spring Boot's physical naming: the same names as camel case to underscores ("orderLine" gives
 * "order_line", "a.b" gives "a_b"), lower-cased.
 */
object SpringPhysicalNamingStrategy : PhysicalNamingStrategy {
  override fun toCatalogName(name: String?): String? = CamelCaseToUnderscoresNamingStrategy.apply(name)
  override fun toSchemaName(name: String?): String? = CamelCaseToUnderscoresNamingStrategy.apply(name)
  override fun toTableName(name: String?): String? = CamelCaseToUnderscoresNamingStrategy.apply(name)
  override fun toSequenceName(name: String?): String? = CamelCaseToUnderscoresNamingStrategy.apply(name)
  override fun toColumnName(name: String?): String? = CamelCaseToUnderscoresNamingStrategy.apply(name)
}
