/*
 * Creates Flyway migrate run configurations from a directory chosen in the IDE, and recognizes
 * existing configurations that already target that directory. The setup method pulls data source
 * IDs and Flyway settings linked to the directory and copies into the options only the values that
 * every linked setting agrees on. The matching check compares the stored single directory, its
 * module and its path with the directory in the context.
 */
package com.intellij.flyway.orm.run

import com.intellij.execution.actions.ConfigurationContext
import com.intellij.execution.actions.LazyRunConfigurationProducer
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.flyway.core.util.FlywayHelper
import com.intellij.flyway.orm.run.FlywayConfigurationOptions.FlywayDirectory
import com.intellij.jpa.jpb.model.util.module
import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement

class FlywayRunConfigurationProducer : LazyRunConfigurationProducer<FlywayRunConfiguration>() {
    override fun getConfigurationFactory(): ConfigurationFactory {
        // Uses the first factory registered for the Flyway configuration type.
        return ConfigurationTypeUtil.findConfigurationType(FlywayConfigurationType::class.java)
            .configurationFactories
            .first()
    }

    override fun setupConfigurationFromContext(
        configuration: FlywayRunConfiguration,
        context: ConfigurationContext,
        sourceElement: Ref<PsiElement>
    ): Boolean {
        val psiDirectory = sourceElement.get() as? PsiDirectory ?: return false
        // Each entry pairs a data source ID with optional Flyway settings, and an empty result
        // means the directory has no linked data source, so no configuration is offered.
        val infos = FlywayHelper.getAssociatedDataSourceId(psiDirectory).takeIf { it.isNotEmpty() } ?: return false
        configuration.name = "Flyway Migrate"
        configuration.myOptions.let { options ->
            options.dataSourceId = infos.map { it.first }.distinct().singleOrNull()
            if (infos.distinctBy { it.second?.locations }.size == 1) { // same directories for all configs - adding this as default options
                val module = psiDirectory.module
                options.directories = mutableListOf(FlywayDirectory(module?.name, psiDirectory.virtualFile.path))
            }
            options.schemas = infos.map { it.second?.schemas ?: it.second?.schema }.distinct().singleOrNull()
            // A missing setting counts as false, and disagreeing values also fall back to false.
            options.baselineOnMigrate = infos.map { it.second?.baselineOnMigrate ?: false }.distinct().singleOrNull() ?: false
            options.module = psiDirectory.module?.name
        }

        return true
    }

    override fun isConfigurationFromContext(configuration: FlywayRunConfiguration, context: ConfigurationContext): Boolean {
        val psiDirectory = context.psiLocation as? PsiDirectory ?: return false
        val options = configuration.myOptions
        // Only configurations holding exactly one directory whose module matches the context's
        // module can match.
        if (options.directories.size != 1 || options.directories[0].moduleName != psiDirectory.module?.name) return false
        val path = options.directories[0].path ?: return false
        if (options.module != psiDirectory.module?.name) return false
        // A differing path still matches when it has a prefix before a colon:
        // "classpath:db/migration" matches ".../resources/db/migration" because the text after the
        // colon ends that path.
        if (path != psiDirectory.virtualFile.path) {
            if (":" !in path) return false
            if (!psiDirectory.virtualFile.path.endsWith(path.substringAfter(":"))) return false
        }
        return true
    }
}
