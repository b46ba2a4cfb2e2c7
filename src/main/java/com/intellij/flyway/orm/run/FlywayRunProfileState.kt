/*
 * Starts IdeaFlywayRunner in a separate JVM that uses the project SDK and the project's runtime
 * libraries, and passes Flyway settings to it as -D system properties. createJavaParameters builds
 * the command line, and initParams fills in the properties. It resolves classpath locations to
 * filesystem folders through prepareLocations and rewrites relative JDBC URLs through resolveUrl.
 * When the process ends, the configured data source is refreshed so the IDE's database view shows
 * the migrated schema.
 */
package com.intellij.flyway.orm.run

import com.intellij.database.dataSource.DataSourceFun
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.psi.DbPsiFacadeImpl
import com.intellij.execution.application.BaseJavaApplicationCommandLineState
import com.intellij.execution.configurations.JavaParameters
import com.intellij.execution.configurations.ParametersList
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.flyway.orm.run.FlywayConfigurationOptions.FlywayDirectory
import com.intellij.flyway.rt.IdeaFlywayRunner
import com.intellij.javaee.jpa.jpb.model.db.DataStoreUtils
import com.intellij.javaee.jpa.jpb.model.db.refreshDataSource
import com.intellij.jpa.jpb.model.util.module
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.OrderEnumerator
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.io.NioPathUtil
import com.intellij.psi.JavaPsiFacade
import com.intellij.util.PathUtil
import java.nio.file.Paths

internal class FlywayRunProfileState(
    environment: ExecutionEnvironment,
    configuration: FlywayRunConfiguration
) : BaseJavaApplicationCommandLineState<FlywayRunConfiguration>(environment, configuration) {

    private val project: Project
        get() = environment.project

    override fun isReadActionRequired(): Boolean = false

    override fun startProcess(): OSProcessHandler {
        val handler = super.startProcess()
        // The refresh runs on every termination, whatever the exit code.
        handler.addProcessListener(object : ProcessListener {
            override fun processTerminated(event: ProcessEvent) {
                project.refreshDataSource(configuration.myOptions.dataSourceId!!)
            }
        })

        return handler
    }

    override fun createJavaParameters(): JavaParameters {
        val parameters = JavaParameters()
        parameters.jdk = ProjectRootManager.getInstance(project).projectSdk
        parameters.setDefaultCharset(project)

        // Library classes from all project modules form the classpath.
        OrderEnumerator.orderEntries(project).librariesOnly().runtimeOnly().classes().collectPaths(parameters.classPath)
        parameters.mainClass = IdeaFlywayRunner::class.java.name
        // The runner's own jar is placed at the front so it comes before the project libraries in
        // the classpath.
        parameters.classPath.addFirst(PathUtil.getJarPathForClass(IdeaFlywayRunner::class.java))

        val vmParametersList = parameters.vmParametersList
        initParams(vmParametersList)
        return parameters
    }

    private fun initParams(params: ParametersList) {
        val options = configuration.myOptions

        val locations = prepareLocations(options.directories)
        params.add("-Dflyway.locations=$locations")
        params.add("-Dflyway.baselineOnMigrate=${options.baselineOnMigrate}")
        // Blank or null schemas are omitted, so no schemas property is passed.
        options.schemas?.takeIf { it.isNotBlank() }?.let {
            params.add("-Dflyway.schemas=$it")
        }

        // If the data source cannot be found, only the locations, baseline and schemas properties
        // are passed, with no URL or credentials.
        val dataSource = DbPsiFacadeImpl.getInstance(project).findDataSource(options.dataSourceId!!) ?: return

        DataSourceFun.getLocalDataSource(dataSource)?.let { ds ->
            params.add("-Dflyway.jdbcUrl=" + resolveUrl(ds))

            ds.username!!
                .takeIf { it.isNotBlank() }
                ?.let { params.add("-Dflyway.username=$it") }

            // The stored password is added only when it is non-blank.
            DataStoreUtils.getDataSourcePassword(project, ds, true)?.toString()?.takeIf { it.isNotBlank() }?.let {
                params.add("-Dflyway.password=$it")
            }
        }
    }

    private fun prepareLocations(directories: List<FlywayDirectory>): String {
        // Locations are joined with commas. A "filesystem:" path is kept as it is. Any other path
        // is turned into a package name, so "classpath:/db/migration" becomes "db.migration". The
        // first directory of that package in the matching module becomes the location, or the
        // first in any module when no module is set, for example
        // "filesystem:/proj/src/main/resources/db/migration". If no directory is found, the
        // original path is used.
        return directories.joinToString(",") {
            val path = it.path!!
            if (path.startsWith("filesystem:")) {
                path
            } else {
                val packageName = path.removePrefix("classpath:").removePrefix("/").replace('/', '.');
                val p = JavaPsiFacade.getInstance(project).findPackage(packageName)
                p?.directories
                    ?.firstOrNull { d -> d.module?.name == it.moduleName || it.moduleName == null }
                    ?.virtualFile?.path?.let { "filesystem:$it" }
                    ?: path
            }
        }
    }

    private fun resolveUrl(dataSource: LocalDataSource): String {
        return dataSource.url?.let {
            // A URL without "./" is returned unchanged, and a null URL becomes an empty string.
            if (!it.contains("./")) return@let it

            // The URL is split at the first "./". For example, "jdbc:h2:./data/db" gives the
            // prefix "jdbc:h2:" and the path "./data/db". That path is resolved against the
            // project base path to form an absolute file path.
            val prefix = it.substringBefore("./")
            val path = "./" + it.substringAfter("./")

            return@let prefix + NioPathUtil.getResolvedPath(Paths.get(project.basePath ?: ""), path).toAbsolutePath().toString()
        } ?: ""
    }
}
