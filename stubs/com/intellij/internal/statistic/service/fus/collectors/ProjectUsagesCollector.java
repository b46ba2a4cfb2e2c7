// Stand-in for the IDE host's collector of a project's usage metrics, which the host asks for now and then.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

public abstract class ProjectUsagesCollector extends FeatureUsagesCollector {
  public abstract @NotNull Set<MetricEvent> getMetrics(@NotNull Project project);

  /** Whether the metrics are read under a read action. */
  protected boolean requiresReadAccess() {
    return false;
  }

  /** Whether the metrics wait for indexing to end. */
  protected boolean requiresSmartMode() {
    return false;
  }
}
