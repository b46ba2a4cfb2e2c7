package com.intellij.jpa.jpb.model.action.creation.customType

import com.intellij.jpa.jpb.model.action.creation.AbstractCustomTypeCreationInfo
import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.psi.PsiDirectory
import java.sql.JDBCType

/** A Hibernate custom type to write: the entity type kept in a column of [sqlType], [parametrized] when it takes parameters. */
class CustomTypeCreationInfo(
  className: String,
  entityTypeFqn: String,
  directory: PsiDirectory,
  val parametrized: Boolean,
  val customTypeType: HibernateCustomTypeType,
  val sqlType: SqlType,
  language: SourceLanguage,
) : AbstractCustomTypeCreationInfo(className, entityTypeFqn, directory, language) {

  /** The kind of Hibernate type to write: a basic type (one column). */
  enum class HibernateCustomTypeType { BASIC }

  /** The column types a basic custom type can map to, each a JDBC type. */
  enum class SqlType(val jdbcType: JDBCType) {
    VARCHAR(JDBCType.VARCHAR), CHAR(JDBCType.CHAR), CLOB(JDBCType.CLOB), INTEGER(JDBCType.INTEGER), BIGINT(JDBCType.BIGINT),
    SMALLINT(JDBCType.SMALLINT), NUMERIC(JDBCType.NUMERIC), DOUBLE(JDBCType.DOUBLE), BOOLEAN(JDBCType.BOOLEAN), DATE(JDBCType.DATE),
    TIME(JDBCType.TIME), TIMESTAMP(JDBCType.TIMESTAMP), BINARY(JDBCType.BINARY), BLOB(JDBCType.BLOB)
  }
}
