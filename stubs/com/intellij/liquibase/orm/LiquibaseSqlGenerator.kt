// Stand-in for the Liquibase-ORM plug-in's SQL generator: the SQL of the changes of a changelog tag
// (databaseChangeLog, changeSet or a change), one statement block per change. It knows the common
// table and column changes and writes them in standard SQL; any other change gives a comment.
package com.intellij.liquibase.orm

import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.psi.xml.XmlTag

@Service(Service.Level.PROJECT)
class LiquibaseSqlGenerator {
  fun generateOnlySql(changeLogTag: XmlTag, dbProperties: DbProperties): String? {
    val changes = changes(changeLogTag)
    if (changes.isEmpty()) return null
    return changes.joinToString("\n\n") { sql(it) }
  }

  private fun changes(tag: XmlTag): List<XmlTag> = when (tag.localName) {
    "databaseChangeLog", "changeSet" -> tag.subTags.flatMap { changes(it) }
    else -> listOf(tag)
  }

  private fun XmlTag.attr(name: String): String = getAttributeValue(name) ?: ""

  private fun column(column: XmlTag): String {
    val constraints = column.findFirstSubTag("constraints")
    val notNull = constraints?.getAttributeValue("nullable") == "false" || constraints?.getAttributeValue("primaryKey") == "true"
    return column.attr("name") + " " + column.attr("type").uppercase() + if (notNull) " NOT NULL" else ""
  }

  private fun sql(change: XmlTag): String {
    val table = change.attr("tableName")
    val columns = change.subTags.filter { it.localName == "column" }
    return when (change.localName) {
      "createTable" -> {
        val primaryKey = columns.filter { it.findFirstSubTag("constraints")?.getAttributeValue("primaryKey") == "true" }.map { it.attr("name") }
        val lines = columns.map { column(it) } + (if (primaryKey.isEmpty()) emptyList() else listOf("CONSTRAINT pk_$table PRIMARY KEY (${primaryKey.joinToString(", ")})"))
        "CREATE TABLE $table\n(\n    ${lines.joinToString(",\n    ")}\n);"
      }
      "addColumn" -> columns.joinToString("\n") { "ALTER TABLE $table\n    ADD ${column(it)};" }
      "dropColumn" -> "ALTER TABLE $table\n    DROP COLUMN ${change.attr("columnName")};"
      "dropTable" -> "DROP TABLE $table CASCADE;"
      "addNotNullConstraint" -> {
        val columnName = change.attr("columnName")
        val fill = change.getAttributeValue("defaultNullValue")?.let { "UPDATE $table\nSET $columnName = '${it.replace("'", "''")}'\nWHERE $columnName IS NULL;\n" } ?: ""
        "${fill}ALTER TABLE $table\n    ALTER COLUMN $columnName SET NOT NULL;"
      }
      "dropNotNullConstraint" -> "ALTER TABLE $table\n    ALTER COLUMN ${change.attr("columnName")} DROP NOT NULL;"
      "addUniqueConstraint" -> "ALTER TABLE $table\n    ADD CONSTRAINT ${change.attr("constraintName")} UNIQUE (${change.attr("columnNames")});"
      "addForeignKeyConstraint" -> "ALTER TABLE ${change.attr("baseTableName")}\n    ADD CONSTRAINT ${change.attr("constraintName")} FOREIGN KEY (${change.attr("baseColumnNames")}) REFERENCES ${change.attr("referencedTableName")} (${change.attr("referencedColumnNames")});"
      else -> "-- ${change.localName}: no SQL for this change"
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): LiquibaseSqlGenerator = project.getService(LiquibaseSqlGenerator::class.java)
  }
}
