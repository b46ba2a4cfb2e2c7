// Stand-in for the IDE host's usage-statistics collector: the group it logs to.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.eventLog.EventLogGroup;

public abstract class FeatureUsagesCollector {
  public abstract EventLogGroup getGroup();
}
