package com.intellij.flyway.diff.action

import com.intellij.flyway.diff.FlywayDiffHelper
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.core.model.dbprop.MockDbProperties
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.util.module
import com.intellij.liquibase.orm.LiquibaseSqlGenerator
import com.intellij.liquibase.orm.config.LiquibaseChange
import com.intellij.liquibase.orm.gui.ChangeLogModel
import com.intellij.liquibase.orm.gui.ChangeLogTreeBuilder
import com.intellij.liquibase.orm.gui.ChangeModel
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.psi.xml.XmlTag

/**
 * Builds the models of the Flyway preview tree: each changelog is a versioned migration named by the
 * Flyway settings, in the directory chosen (else the first Flyway location), and each change carries
 * its SQL for the database type of [dbProperties]. [assignedDbProperties] are those of the database
 * console the migration may go to.
 */
open class FlywayChangeLogTreeBuilder(
    project: Project,
    val ormFramework: OrmFramework,
    val persistenceUnitName: String?,
    val initChangeLogDir: PsiDirectory?,
    val initChangeLogName: String?,
    val dbProperties: DbProperties,
    val assignedDbProperties: DbProperties? = null,
    val saveType: ChangeLogModel.SaveType? = null
) : ChangeLogTreeBuilder(project) {
    /** The names given to the migrations of this tree so far, so that the next one takes the version after them. */
    private val takenNames = mutableListOf<String>()

    /**
     * The first migration takes the file name the action was given, if any; the others the next
     * versioned name.
     */
    override fun createChangeLogModel(idx: Int): ChangeLogModel {
        val fileName = initChangeLogName?.takeIf { idx == 0 } ?: generateVersionedName(initChangeLogDir?.module())
        takenNames.add(fileName)
        val directory = initChangeLogDir?.virtualFile?.path ?: FlywayDiffHelper.getInstance(project).generateChangelogDirPath(null)
        return ChangeLogModel(fileName, directory, saveType ?: ChangeLogModel.SaveType.File, null)
    }

    override fun createChangeModel(changeTag: XmlTag, dangerLevel: LiquibaseChange.DangerLevel): ChangeModel {
        val sql = LiquibaseSqlGenerator.getInstance(project).generateOnlySql(changeTag, MockDbProperties(dbProperties.type))
        return FlywayChangeModel(changeTag, dangerLevel, sql ?: "")
    }

    /** The next versioned migration name by the Flyway settings, after the migrations of the locations and of this tree. */
    open fun generateVersionedName(module: Module?): String =
        FlywayDiffHelper.getInstance(project).generateVersionedName(takenNames)
}
