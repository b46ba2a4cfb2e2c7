/*
 * Maps the IDE's Maven project model onto the ExternalSystemInfo interface. The module's Maven
 * project supplies its version and plugin list, and a Maven run configuration supplies a command
 * description. Each plugin is converted on its own, so one failing plugin is dropped instead of
 * emptying the whole list.
 */
package com.intellij.jpb.maven

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.jpa.jpb.model.core.es.BuildSystem
import com.intellij.jpa.jpb.model.core.es.CommandInfo
import com.intellij.jpa.jpb.model.core.es.ExternalSystemInfo
import com.intellij.jpa.jpb.model.core.es.PluginInfo
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.Module
import org.jetbrains.idea.maven.execution.MavenRunConfiguration
import org.jdom.Element
import org.jdom.Text
import org.jetbrains.idea.maven.model.MavenPlugin
import org.jetbrains.idea.maven.project.MavenProjectsManager

class MavenExternalSystemInfo : ExternalSystemInfo {

    override fun getVersion(module: Module): String? {
        val mavenProjectsManager = MavenProjectsManager.getInstance(module.project)
        // Modules not imported as Maven projects yield null instead of a version.
        val mavenProject = mavenProjectsManager.findProject(module) ?: return null
        return mavenProject.mavenId.version
    }

    override fun getPlugins(module: Module, needConfigs: Boolean): List<PluginInfo> {
        val mavenProjectsManager = MavenProjectsManager.getInstance(module.project)
        if (!mavenProjectsManager.isMavenizedProject) return emptyList()
        val mavenProject = mavenProjectsManager.findProject(module) ?: return emptyList()

        return mavenProject.plugins?.mapNotNull { it.toPluginInfo(needConfigs) } ?: emptyList()
    }

    override fun getCommandInfo(executionEnvironment: ExecutionEnvironment): CommandInfo? {
        val runProfile = executionEnvironment.runProfile
        val mavenConfig = runProfile as? MavenRunConfiguration ?: return null
        // Only the first goal is reported: goals ["clean", "install"] give "clean", and a null or
        // empty goal list gives null.
        val goal = mavenConfig.runnerParameters.goals?.firstOrNull() ?: return null
        return CommandInfo(BuildSystem.MAVEN, goal, mavenConfig.modules.toList())
    }

    /**
     * Any exception during conversion is logged with the plugin's display string and becomes null,
     * which mapNotNull in getPlugins drops.
     */
    private fun MavenPlugin.toPluginInfo(needConfigs: Boolean): PluginInfo? = runCatching {
        val configs = if (needConfigs) {
            // Each direct child element of the configuration becomes an entry keyed by its tag
            // name, and a repeated tag name keeps its last value.
            configurationElement?.content?.filterIsInstance<Element>()?.associate { element ->
                val textValue = element.content.let {
                    // A lone text child gives a string, so <target>17</target> gives "17"; mixed
                    // content gives a list holding each child element's text and "" for any other
                    // node.
                    if (it.size == 1 && it[0] is Text) element.text else it.map { (it as? Element)?.text ?: "" }
                }
                element.name to textValue
            } ?: emptyMap()
        } else emptyMap()
        PluginInfo(artifactId, version, groupId, configs)
    }.onFailure { Logger.getInstance(MavenPlugin::class.java).warn("Unable to get plugin info of plugin ${displayString}") }.getOrNull()
}
