package com.intellij.jpa.jpb.model.core.model.dbtype

/**
 * A database type, told by the prefix of its JDBC URL; [startSeparator] starts the URL's parameters
 * (null when its URLs carry none after a separator), [getLanguageId] is the id of its SQL dialect.
 */
enum class DbType(private val urlPrefix: String, val startSeparator: String?, private val languageId: String) {
  POSTGRES("jdbc:postgresql:", "?", "PostgreSQL"),
  MYSQL("jdbc:mysql:", "?", "MySQL"),
  MARIADB("jdbc:mariadb:", "?", "MariaDB"),
  H2("jdbc:h2:", ";", "H2"),
  HSQLDB("jdbc:hsqldb:", ";", "HSQLDB"),
  MSSQL("jdbc:sqlserver:", ";", "TSQL"),
  ORACLE("jdbc:oracle:", null, "Oracle"),
  DB2("jdbc:db2:", ":", "DB2");

  fun getLanguageId(): String = languageId

  companion object {
    @JvmStatic
    fun fromUrl(url: String): DbType? = entries.find { url.startsWith(it.urlPrefix) }
  }
}
