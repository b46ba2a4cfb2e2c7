/*
 * Adds a run icon to the gutter of Spring Boot application configuration files that set Liquibase
 * properties, and starts a Liquibase update when the icon is clicked. The slow marker pass scans
 * the file's elements for the change-log and url properties and places one marker on one of them.
 * On a click, a non-blocking read action in smart mode matches those values against the module's
 * detected Liquibase configs, resolves the data source and changelog file, and builds run
 * settings. Those settings are then launched on the UI thread.
 */
package com.intellij.spring.boot.liquibase

import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.icons.AllIcons
import com.intellij.jpa.jpb.model.core.ParentDisposable
import com.intellij.jpa.jpb.model.properties.PropertySourceFactory
import com.intellij.jpa.jpb.model.properties.SpringProperty
import com.intellij.jpa.jpb.model.util.DiffHelper
import com.intellij.jpa.jpb.model.util.module
import com.intellij.liquibase.core.msg.LiquibaseResourceBundle
import com.intellij.liquibase.orm.LiquibaseManager
import com.intellij.liquibase.orm.util.LiquibaseUpdateContextData
import com.intellij.liquibase.orm.util.getRunConfigurationSettings
import com.intellij.liquibase.orm.util.runSettingsOrOfferToChoose
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.psi.PsiElement
import com.intellij.spring.boot.model.SpringBootConfigurationFileService
import com.intellij.util.concurrency.AppExecutorUtil

internal class SpringLiquibasePropertiesRunUpdateLinemarkerProvider : LineMarkerProviderDescriptor() {
    override fun getName(): String = LiquibaseResourceBundle.message("run.liquibase.update")

    /**
     * Always returns null, so the fast pass adds no markers and all the work happens in
     * collectSlowLineMarkers.
     */
    override fun getLineMarkerInfo(element: PsiElement): LineMarkerInfo<*>? = null

    override fun collectSlowLineMarkers(elements: MutableList<out PsiElement>, result: MutableCollection<in LineMarkerInfo<*>>) {
        val firstElement = elements.firstOrNull() ?: return
        val file = firstElement.containingFile ?: return
        // Outside tests, only files that the Spring Boot service treats as application
        // configuration get a marker; in unit test mode, plain application.properties or
        // application.yaml files also qualify.
        if (!SpringBootConfigurationFileService.getInstance().isApplicationConfigurationFile(file) &&
            !(ApplicationManager.getApplication().isUnitTestMode &&
              (file.name == "application.properties" || file.name == "application.yaml"))) return
        val project = file.project
        val propertySourceFactory = PropertySourceFactory.getInstance(project, file) ?: return
        var rootChangelogPath: SpringProperty? = null
        var url: SpringProperty? = null
        // The loop stops once both keys have been seen; if a key appears again before that, the
        // later occurrence replaces the earlier one.
        for (element in elements) {
            val property = propertySourceFactory.getProperty(element) ?: continue
            if (property.key == "spring.liquibase.change-log") {
                rootChangelogPath = property
            }
            if (property.key == "spring.liquibase.url") {
                url = property
            }
            if (rootChangelogPath != null && url != null) break
        }
        // The marker goes on the change-log property when it is present and on the url property
        // otherwise; with neither, no marker is added, so each pass adds at most one marker.
        val psiElement = rootChangelogPath?.psiElement ?: url?.psiElement ?: return
        val path = rootChangelogPath?.value
        val urlValue = url?.value
        // The anchor is the element's first child when it has one, otherwise the element itself.
        result.add(LiquibaseUpdateLineMarkerInfo(path, urlValue, psiElement.firstChild ?: psiElement))
    }

    private inner class LiquibaseUpdateLineMarkerInfo(
        rootChangelogPath: String?,
        url: String?,
        psiElement: PsiElement
    ) : LineMarkerInfo<PsiElement>(
        psiElement,
        psiElement.textRange,
        AllIcons.Actions.Execute,
        {
            /**
             * The tooltip and the accessible name both use the provider name from getName.
             */
            name
        },
        { _, _ ->
            val project = psiElement.project
            // This runs off the UI thread under a read lock; a null result at any step, such as no
            // module or no matching config, means nothing is launched.
            val action = ReadAction.nonBlocking<List<RunnerAndConfigurationSettings>?> {
                val module = psiElement.module ?: return@nonBlocking null
                // a null path or url matches any config
                val config = SpringLiquibaseLocationsDetector.getConfigsForModule(module)
                                 .firstOrNull { (rootChangelogPath == null || it.rootChangelogPath == rootChangelogPath)
                                                && (url == null || it.url == url) }
                             ?: return@nonBlocking null
                // A config without a url passes a null data source into the update context.
                val dataSource = config.url?.let {
                    DiffHelper.getDataSourceByUrl(project, it)
                }
                val changeLogFile = LiquibaseManager.getInstance(project).getChangeLogFile(config.rootChangelogPath, psiElement.module)

                getRunConfigurationSettings(project, LiquibaseUpdateContextData(dataSource, changeLogFile, config))
            }
            // The modality is captured at click time so that the result is handled in the same
            // modal context.
            val ui = ModalityState.current()

            // Coalescing on the provider instance replaces a still-pending computation when the
            // icon is clicked again; expiry is tied to the project's parent disposable, and
            // inSmartMode waits until indexing has finished.
            action
                .coalesceBy(this@SpringLiquibasePropertiesRunUpdateLinemarkerProvider)
                .expireWith(ParentDisposable.getInstance(project))
                .inSmartMode(project)
                .finishOnUiThread(ui) { runnerAndConfigurationSettings ->
                    if (runnerAndConfigurationSettings != null) {
                        runSettingsOrOfferToChoose(project, runnerAndConfigurationSettings)
                    }
                }
                .submit(AppExecutorUtil.getAppExecutorService())
        },
        GutterIconRenderer.Alignment.CENTER,
        {
            name
        })
}
