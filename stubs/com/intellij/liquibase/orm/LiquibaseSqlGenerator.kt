// Stand-in for the Liquibase-ORM plug-in's SQL generator: the SQL of the changes of a changelog tag
// (databaseChangeLog, changeSet or a change), one statement block per change. It knows the common
// table and column changes and writes them in standard SQL; any other change gives a comment.
// The DDL of tables is that of the createTable changes of the entities that map to them (their
// columns from the entity model, their types from the fields' Java types).
package com.intellij.liquibase.orm

import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.core.model.dbprop.MockDbProperties
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.orm.ep.OrmMappingProvider
import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.lang.xml.XMLLanguage
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.PsiPrimitiveType
import com.intellij.psi.impl.source.PsiJavaFileImpl
import com.intellij.psi.xml.XmlFile
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.psi.xml.XmlTag

@Service(Service.Level.PROJECT)
class LiquibaseSqlGenerator(private val project: Project) {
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
      "sql" -> change.value.text.trim()
      else -> "-- ${change.localName}: no SQL for this change"
    }
  }

  /**
   * The DDL of the tables (physical names) for the database type: a createTable change for the entity of the
   * module (of the project without one) that maps to each table, a comment for a table no entity maps to.
   */
  suspend fun generateTableSqlAsync(dbType: DbType, module: Module?, ormFramework: OrmFramework, vararg tableNames: String): String {
    val searcher = OrmSearcher.EP_NAME.extensionList.firstOrNull { it.framework == ormFramework }
    val entities = PsiJavaFileImpl.getFiles(project).flatMap { it.classes.toList() }
      .filter { module == null || ModuleUtilCore.findModuleForPsiElement(it) == module }
      .mapNotNull { searcher?.findEntityForClass(it) }
    val mapping = OrmMappingProvider.getForFramework(ormFramework)
    val changes = tableNames.joinToString("\n") { table ->
      val entity = entities.firstOrNull { mapping.getTableName(it) == table }
      if (entity == null) "<sql>-- $table: no entity of the module maps to this table</sql>" else createTable(table, entity.psiClass)
    }
    val xml = "<databaseChangeLog><changeSet id=\"ddl\" author=\"\">$changes</changeSet></databaseChangeLog>"
    val changeLog = PsiFileFactory.getInstance(project).createFileFromText("ddl.xml", XMLLanguage.INSTANCE, xml) as XmlFile
    return generateOnlySql(changeLog.rootTag!!, MockDbProperties(dbType)) ?: ""
  }

  private fun createTable(table: String, psiClass: PsiClass): String {
    val entity = EntityPsi.getInstance(psiClass)
    val columns = entity.attributes.joinToString("") { attribute ->
      val type = ((attribute.psiElement as? PsiField)?.type)
      val notNull = attribute.isId || type is PsiPrimitiveType
      val constraints = if (attribute.isId) "<constraints primaryKey=\"true\" nullable=\"false\"/>" else if (notNull) "<constraints nullable=\"false\"/>" else ""
      "<column name=\"${entity.getColumnName(project, attribute)}\" type=\"${sqlType(type?.canonicalText)}\">$constraints</column>"
    }
    return "<createTable tableName=\"$table\">$columns</createTable>"
  }

  /** The column type of a Java type; text for a type of no known mapping. */
  private fun sqlType(javaType: String?): String = when (javaType) {
    "int", "java.lang.Integer" -> "INT"
    "long", "java.lang.Long" -> "BIGINT"
    "short", "java.lang.Short" -> "SMALLINT"
    "boolean", "java.lang.Boolean" -> "BOOLEAN"
    "double", "java.lang.Double" -> "DOUBLE PRECISION"
    "float", "java.lang.Float" -> "REAL"
    "java.math.BigDecimal" -> "DECIMAL(19, 2)"
    "java.time.LocalDate" -> "DATE"
    "java.time.LocalDateTime", "java.time.Instant" -> "TIMESTAMP"
    "java.util.UUID" -> "UUID"
    else -> "VARCHAR(255)"
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): LiquibaseSqlGenerator = project.getService(LiquibaseSqlGenerator::class.java)
  }
}
