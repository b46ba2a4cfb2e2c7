package com.intellij.jpa.jpb.model.core.model.dbtype

/**
 * A database type the model writes DDL for, by its name (`postgresql`, `mysql`, ...). A known type is told by
 * the prefix of its JDBC URL; [startSeparator] starts the URL's parameters (null when its URLs carry none after
 * a separator), [getLanguageId] is the id of its SQL dialect.
 */
data class DbType(val name: String) {
  private val urlForm: UrlForm?
    get() = URL_FORMS[getMainType(this).name]

  val startSeparator: String?
    get() = urlForm?.startSeparator

  fun getLanguageId(): String = urlForm?.languageId ?: name

  private class UrlForm(val urlPrefix: String, val startSeparator: String?, val languageId: String)

  companion object {
    private val URL_FORMS = linkedMapOf(
      "postgresql" to UrlForm("jdbc:postgresql:", "?", "PostgreSQL"),
      "mysql" to UrlForm("jdbc:mysql:", "?", "MySQL"),
      "mariadb" to UrlForm("jdbc:mariadb:", "?", "MariaDB"),
      "h2" to UrlForm("jdbc:h2:", ";", "H2"),
      "hsqldb" to UrlForm("jdbc:hsqldb:", ";", "HSQLDB"),
      "mssql" to UrlForm("jdbc:sqlserver:", ";", "TSQL"),
      "oracle" to UrlForm("jdbc:oracle:", null, "Oracle"),
      "db2" to UrlForm("jdbc:db2:", ":", "DB2"),
    )

    /** The relational types, each by its main name (all the types the model writes DDL for are relational). */
    @JvmField
    val RELATIONAL_DB_TYPES: List<DbType> = URL_FORMS.keys.map { DbType(it) }

    /** The type a variant belongs to (`postgresql` for `postgresql_15`); a type without variant is its own. */
    @JvmStatic
    fun getMainType(type: DbType): DbType = DbType(type.name.substringBefore('_'))

    /** The known type whose JDBC URLs start like [url]; null when none does. */
    @JvmStatic
    fun fromUrl(url: String): DbType? = URL_FORMS.entries.find { url.startsWith(it.value.urlPrefix) }?.let { DbType(it.key) }
  }
}
