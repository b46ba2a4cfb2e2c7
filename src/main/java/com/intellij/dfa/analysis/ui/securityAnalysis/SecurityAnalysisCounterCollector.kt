/*
 * Declares the feature-usage statistics events for the security analysis tab and its panel, all
 * registered in one event log group. Callers log through the public event fields; for example, the
 * trace quick fix logs TRACE_OPENED with a TraceOrigin. Two events carry an enum field: the trace
 * origin and the demo state.
 */
package com.intellij.dfa.analysis.ui.securityAnalysis

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EnumEventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.FeatureUsagesCollector
import kotlin.jvm.JvmField

object SecurityAnalysisCounterCollector : FeatureUsagesCollector() {

    override fun getGroup(): EventLogGroup {
        return GROUP
    }

    /**
     * GROUP must stay declared above the events, because each event initializer registers into it.
     * Kotlin initializes object properties in declaration order, so moving GROUP lower would leave
     * it unset at registration.
     */
    private val GROUP: EventLogGroup = EventLogGroup("security.analysis.plugin", 5)
    @JvmField
    val TAB_OPENED: EventId = GROUP.registerEvent("tab.opened")
    @JvmField
    val TAB_CLOSED: EventId = GROUP.registerEvent("tab.closed")
    @JvmField
    val PLUGIN_INSTALLATION_STARTED_VIA_TAB: EventId = GROUP.registerEvent("tab.plugin.install.started")
    @JvmField
    val PLUGIN_INSTALLED_VIA_TAB: EventId = GROUP.registerEvent("tab.plugin.install")
    @JvmField
    val PLUGIN_NOT_FOUND_ON_MARKETPLACE_VIA_TAB: EventId = GROUP.registerEvent("tab.plugin.install.not.found")
    @JvmField
    val PLUGIN_INSTALLATION_FAILURE_VIA_TAB: EventId = GROUP.registerEvent("tab.plugin.install.failure")
    /**
     * Used by TRACE_OPENED, which is logged with the origin computed in the trace quick fix.
     */
    val TRACE_ORIGIN: EnumEventField<TraceOrigin> = EventFields.Enum<TraceOrigin>("trace_origin")
    @JvmField
    val TRACE_OPENED: EventId1<TraceOrigin> = GROUP.registerEvent("tab.trace.opened", TRACE_ORIGIN)
    @JvmField
    val RUN_ANALYSIS_CLICKED: EventId = GROUP.registerEvent("tab.panel.run.analysis.clicked")
    @JvmField
    val RUN_TAINT_CONFIGURATION_ANNOTATOR_CLICKED: EventId =
        GROUP.registerEvent("tab.panel.run.taint.configuration.annotator.clicked")

    val SHOW_DEMO_STATE_TYPE: EnumEventField<ShowDemoState> = EventFields.Enum<ShowDemoState>("state")
    @JvmField
    val DEMO_OPENED: EventId1<ShowDemoState> = GROUP.registerEvent("tab.panel.show.demo.opened", SHOW_DEMO_STATE_TYPE)

    @JvmField
    val LEARN_MORE_OPENED: EventId = GROUP.registerEvent("tab.panel.learn.more.opened")
}
