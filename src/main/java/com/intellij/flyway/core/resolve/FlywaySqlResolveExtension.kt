/*
 * Extends SQL reference resolution so that a Flyway migration script also sees declarations from
 * migrations with lower script numbers. Both entry points skip references with more than one dot
 * and files not named *.sql. `process` feeds each earlier file's declarations to the processor,
 * while `getFilesToProcess` returns the same list, cached on the file until any PSI change.
 * Candidate files come either from the configured locations of the directory's Flyway configs or
 * from the directory itself. They are then filtered by script numbers from the module's default
 * config.
 */
package com.intellij.flyway.core.resolve

import com.intellij.flyway.core.FlywayProjectConfigs
import com.intellij.flyway.core.util.FlywayHelper
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.DumbService
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.ResolveState
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.sql.psi.SqlFile
import com.intellij.sql.psi.SqlReference
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.impl.SqlResolveExtension
import com.intellij.util.containers.ContainerUtil

class FlywaySqlResolveExtension : SqlResolveExtension {

    override fun process(reference: SqlReference, processor: SqlScopeProcessor): Boolean {
        val currentSqlFile = reference.element.containingFile ?: return true
        // Text with two or more dots, such as "schema.table.col", is not resolved here, while
        // "t.col" goes on.
        if (reference.element.text.count { it == '.' } > 1) return true
        if (DumbService.isDumb(currentSqlFile.project)) {
            return true
        }
        val originalFileName = currentSqlFile.originalFile.name
        if (originalFileName.endsWith(".sql")) {
            val state = ResolveState.initial()
            for (flywayFile in getFlywayPreviousFiles(currentSqlFile)) {
                // Returning false as soon as one file's processing stops tells the caller that
                // resolution is finished; true means keep searching elsewhere.
                if (!flywayFile.processDeclarations(processor,
                        state,
                        null,
                        flywayFile)) {
                    return false
                }
            }
        }
        return true
    }

    override fun getFilesToProcess(reference: SqlReference): List<SqlFile> {
        val currentSqlFile = reference.element.containingFile ?: return emptyList()
        if (reference.element.text.count { it == '.' } > 1) return emptyList()

        val originalFileName = currentSqlFile.originalFile.name
        if (originalFileName.endsWith(".sql")) {
            return CachedValuesManager.getCachedValue(currentSqlFile) {
                CachedValueProvider.Result.create(getFlywayPreviousFiles(currentSqlFile), PsiModificationTracker.MODIFICATION_COUNT)
            }
        }
        return emptyList()
    }

    /**
     * If the current file's number is 3 and the scanned files have 1, 2, 3 and no number, only
     * those numbered 1 and 2 are returned.
     */
    private fun getFlywayPreviousFiles(currentFile: PsiFile): List<SqlFile> {
        val containingDirectory = currentFile.originalFile.containingDirectory ?: return emptyList()
        val allFlywayFiles = getAllFlywayFiles(containingDirectory)
        // One or zero files means there is nothing earlier to offer.
        if (allFlywayFiles.size <= 1) {
            return emptyList()
        }

        val module = ModuleUtilCore.findModuleForFile(currentFile)
        // A file outside any module passes a null module name to the config lookup.
        val selectedConfig = FlywayProjectConfigs.getDefaultConfig(module?.name)

        val currentFileNumber = selectedConfig.getScriptNumber(currentFile.name) ?: return emptyList()
        return allFlywayFiles
            .filter {
                val number = selectedConfig.getScriptNumber(it.name)
                number != null && number < currentFileNumber
            }
    }

    /**
     * Locations from all configs are comma-split and deduplicated; with none, or a single one
     * ending in this directory's name, only this directory's direct .sql files are used; otherwise
     * every matching directory is scanned recursively.
     */
    private fun getAllFlywayFiles(directory: PsiDirectory): List<SqlFile> {
        val locations = FlywayHelper.getFlywayConfigsForDirectory(directory)
            .flatMap { it.locations.split(",") }
            .distinct()
        return (
            if (locations.isNotEmpty() && (locations.size != 1 || !locations[0].endsWith(directory.name))) {
                locations.flatMap {
                    FlywayHelper.findAllDirectoriesByLocations(directory.project, it)
                }.flatMap {
                    getInnerSqlFilesRecursively(it)
                }
            } else {
                directory.files.filterIsInstance<SqlFile>()
            }
        )
    }

    /**
     * This directory's .sql files come first, then those of each subdirectory, depth first.
     */
    private fun getInnerSqlFilesRecursively(directory: PsiDirectory): List<SqlFile> {
        return ContainerUtil.concat(
            directory.files.filterIsInstance<SqlFile>(),
            directory.subdirectories.flatMap {
                getInnerSqlFilesRecursively(it)
            }
        )
    }
}
