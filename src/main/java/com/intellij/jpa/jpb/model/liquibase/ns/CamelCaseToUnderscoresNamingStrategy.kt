package com.intellij.jpa.jpb.model.liquibase.ns

/**
 * Hibernate's camel-case-to-underscores naming: dots become underscores, an underscore goes before an
 * upper-case letter that stands between lower-case ones, and the name is lower-cased ("orderLine" gives
 * "order_line"). Quoted names are kept as they are.
 */
object CamelCaseToUnderscoresNamingStrategy : PhysicalNamingStrategy {
  override fun toCatalogName(name: String?): String? = apply(name)
  override fun toSchemaName(name: String?): String? = apply(name)
  override fun toTableName(name: String?): String? = apply(name)
  override fun toSequenceName(name: String?): String? = apply(name)
  override fun toColumnName(name: String?): String? = apply(name)

  internal fun apply(name: String?): String? {
    if (name == null || isQuoted(name)) return name
    val builder = StringBuilder(name.replace('.', '_'))
    var i = 1
    while (i < builder.length - 1) {
      if (builder[i - 1].isLowerCase() && builder[i].isUpperCase() && builder[i + 1].isLowerCase()) {
        builder.insert(i++, '_')
      }
      i++
    }
    return builder.toString().lowercase()
  }

  private fun isQuoted(name: String): Boolean =
    name.length >= 2 && (name.first() == '"' && name.last() == '"' || name.first() == '`' && name.last() == '`')
}
