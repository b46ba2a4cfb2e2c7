/*
 * Adds a run icon to the gutter of a flyway.conf file, on the first element in a batch whose
 * property key is flyway.url or flyway.locations. Clicking the icon reads the file's Flyway
 * settings in a background read action that waits for smart mode. It then resolves a data source
 * from the configured URL and builds the matching run configuration settings. On the UI thread it
 * runs those settings or offers a choice between them.
 */
package com.intellij.flyway.orm

import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.flyway.core.msg.FlywayResourceBundle
import com.intellij.flyway.core.util.FlywayHelper
import com.intellij.icons.AllIcons
import com.intellij.jpa.jpb.model.core.ParentDisposable
import com.intellij.jpa.jpb.model.properties.PropertySourceFactory
import com.intellij.jpa.jpb.model.util.DiffHelper
import com.intellij.jpa.jpb.model.util.module
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.psi.PsiElement
import com.intellij.util.concurrency.AppExecutorUtil

class FlywayConfRunLinemarkerProvider : LineMarkerProviderDescriptor() {

    override fun getName(): String {
        return FlywayResourceBundle.message("run.flyway.migrate")
    }

    override fun getLineMarkerInfo(element: PsiElement): LineMarkerInfo<*>? {
        // Returning null here means markers are only built in collectSlowLineMarkers, which sees
        // the whole batch of elements at once.
        return null
    }

    override fun collectSlowLineMarkers(elements: MutableList<out PsiElement>, result: MutableCollection<in LineMarkerInfo<*>>) {
        val psiFile = elements.firstOrNull()?.containingFile ?: return
        // Any file with another name gets no marker, even if it holds the same properties.
        if (psiFile.name != "flyway.conf") return
        val propertySourceFactory = PropertySourceFactory.getInstance(psiFile.project, psiFile) ?: return
        // Only the first matching element in the batch is used, so each call adds at most one
        // marker.
        val element = elements.firstOrNull {
            val property = propertySourceFactory.getProperty(it)
            property?.key == "flyway.url" || property?.key == "flyway.locations"
        } ?: return
        // The marker's range is the anchor's text range: the first child where one exists,
        // otherwise the element itself.
        val anchor = element.firstChild ?: element
        result.add(FlywayMigrateLineMarkerInfo(anchor))
    }

    private inner class FlywayMigrateLineMarkerInfo(psiElement: PsiElement) : LineMarkerInfo<PsiElement>(psiElement,
            psiElement.textRange,
            AllIcons.Actions.Execute,
            { _ -> FlywayResourceBundle.message("run.flyway.migrate") },
            { _, _ ->
              val project = psiElement.project
              // The click handler computes run settings off the UI thread. Coalescing by the
              // provider instance lets a newer click replace a pending one. The work is cancelled
              // when the project's ParentDisposable is disposed.
              ReadAction.nonBlocking<List<RunnerAndConfigurationSettings>> {
                val module = psiElement.module()
                val projectConfig = FlywayHelper.readFlywayConfig(module, psiElement.containingFile as PropertiesFile)
                // A data source matched by URL is preferred, falling back to the raw URL string.
                // The result is null when the config has no URL.
                val dataSourceId = projectConfig.url?.let { DiffHelper.getDataSourceByUrl(project, it) ?: it }
                FlywayMigrateUtils.getRunConfigurationSettings(project, psiElement.module(), projectConfig, dataSourceId)
              }
                  .coalesceBy(this@FlywayConfRunLinemarkerProvider)
                  .expireWith(ParentDisposable.getInstance(project))
                  .inSmartMode(project)
                  .finishOnUiThread(ModalityState.current()) { settings -> FlywayMigrateUtils.runSettingsOrOfferToChoose(project, settings)}
                  .submit(AppExecutorUtil.getAppExecutorService())
            },
            GutterIconRenderer.Alignment.CENTER, { FlywayResourceBundle.message("run.flyway.migrate") })
}
