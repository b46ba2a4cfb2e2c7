/*
 * Reports Spring Boot usage statistics for a project as IntelliJ feature-usage metric events. When
 * the project has a Spring Boot library, getMetrics walks each module that itself has one. Per
 * module it records devtools presence, counts of well-known configuration files found by name, and
 * counts of classes, nested fields and methods annotated with ConfigurationProperties. It ends
 * with one event for the number of Spring Boot modules. Every count is sent both raw and as a
 * bucket name derived from the shared steps list.
 */
package com.intellij.spring.boot;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.internal.statistic.eventLog.events.EventPair;
import com.intellij.internal.statistic.eventLog.events.StringEventField;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.internal.statistic.utils.StatisticsUtil;
import com.intellij.jam.JamService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.boot.library.SpringBootLibraryUtil;
import com.intellij.spring.boot.model.properties.jam.ConfigurationProperties;
import com.intellij.spring.boot.model.properties.jam.NestedConfigurationProperty;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class SpringBootFeatureUsagesCollector extends ProjectUsagesCollector {
  /**
   * Exact file names looked up per module; they also define the allowed values of the NAME and
   * EXTENSION fields below.
   */
  private static final String[] files =
    new String[]{"application.properties", "bootstrap.properties", "additional-spring-configuration-metadata.json", "application.yml",
      "application.yaml", "devtools.properties", "devtools.yml", "devtools.yaml"};
  /**
   * Event group id and version under which all events below are registered.
   */
  private static final EventLogGroup GROUP = new EventLogGroup("spring.boot", 3);
  private static final EventId SPRING_BOOT_DEV_TOOLS = GROUP.registerEvent("spring.boot.dev.tools");
  /**
   * Allowed names are the file names without extension, so "application.yml" and
   * "application.properties" both map to "application".
   */
  private static final StringEventField NAME = EventFields.String("name", ContainerUtil.map(files, FileUtil::getNameWithoutExtension));
  /**
   * Allowed extensions are those of the files list plus "unknown", which is the fallback used in
   * getMetrics when a name has no extension.
   */
  private static final StringEventField EXTENSION =
    EventFields.String("extension", ContainerUtil.append(ContainerUtil.map(files, PathUtil::getFileExtension), "unknown"));
  /**
   * Bucketed count fields validated against the shared "count" regexp, carrying the step name that
   * sits next to the raw count.
   */
  private static final StringEventField FILES = EventFields.StringValidatedByRegexpReference("files", "count");
  private static final StringEventField MODULES = EventFields.StringValidatedByRegexpReference("modules", "count");
  private static final VarargEventId CONFIGURATION_FILE =
    GROUP.registerVarargEvent("configuration.file", NAME, EXTENSION, EventFields.Count, FILES);
  private static final EventId2<Integer, String> CONFIGURATION_PROPERTIES = GROUP.registerEvent("configuration.properties", EventFields.Count, FILES);
  private static final EventId2<Integer, String>
    NESTED_CONFIGURATION_PROPERTIES = GROUP.registerEvent("nested.configuration.properties", EventFields.Count, FILES);
  private static final EventId2<Integer, String> CONFIGURATION_PROPERTIES_METHODS =
    GROUP.registerEvent("configuration.properties.methods", EventFields.Count, FILES);
  private static final EventId2<Integer, String> SPRING_BOOT_MODULES_PER_PROJECT = GROUP.registerEvent("spring.boot.modules.per.project", EventFields.Count, MODULES);
  /**
   * Bucket boundaries for getCountingStepName; for example, a count of 7 falls in the bucket that
   * starts at 5.
   */
  private static final List<Integer> steps = Arrays.asList(1, 2, 3, 4, 5, 10, 100, 1000);

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  /**
   * Read access and smart mode are both needed because getMetrics queries the filename index and
   * JAM annotation models.
   */
  @Override
  protected boolean requiresReadAccess() {
    return true;
  }

  @Override
  protected boolean requiresSmartMode() {
    return true;
  }

  @NotNull
  @Override
  public Set<MetricEvent> getMetrics(@NotNull Project project) {
    // A project-level check lets projects without Spring Boot return no events at all, not even
    // the module count.
    if (!SpringBootLibraryUtil.hasSpringBootLibrary(project)) return Collections.emptySet();

    int springBootModulesPerProject = 0;
    Set<MetricEvent> metrics = new LinkedHashSet<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      ProgressManager.checkCanceled();
      // Modules without the library are skipped and not counted, so the final total covers only
      // Spring Boot modules.
      if (!SpringBootLibraryUtil.hasSpringBootLibrary(module)) continue;
      ++springBootModulesPerProject;

      if (SpringBootLibraryUtil.hasDevtools(module)) {
        metrics.add(SPRING_BOOT_DEV_TOOLS.metric());
      }

      // Production scope only (false excludes tests), shared by the file lookup and all three
      // annotation queries of this module.
      GlobalSearchScope scope = module.getModuleScope(false);
      for (String file : files) {
        ProgressManager.checkCanceled();
        // This local shadows the static files array, so inside this block files means the matching
        // virtual files for one name.
        Collection<VirtualFile> files = FilenameIndex.getVirtualFilesByName(file, scope);
        if (!files.isEmpty()) {
          // One event per configuration file name found in the module, carrying its name,
          // extension, raw count and bucket.
          metrics.add(CONFIGURATION_FILE.metric(
            NAME.with(FileUtil.getNameWithoutExtension(file)),
            EXTENSION.with(StringUtil.notNullize(PathUtil.getFileExtension(file), "unknown")),
            EventFields.Count.with(files.size()),
            FILES.with(StatisticsUtil.INSTANCE.getCountingStepName(files.size(), steps))));
        }
      }

      List<ConfigurationProperties> configurationProperties = JamService.getJamService(project).getJamClassElements(
        ConfigurationProperties.CLASS_META, "org.springframework.boot.context.properties.ConfigurationProperties", scope);
      // Nested configuration fields are queried only when the module has at least one annotated
      // class, so a module with none gets no nested event.
      if (!configurationProperties.isEmpty()) {
        metrics.add(CONFIGURATION_PROPERTIES.metric(configurationProperties.size(), StatisticsUtil.INSTANCE
          .getCountingStepName(configurationProperties.size(), steps)));

        List<NestedConfigurationProperty> nestedConfigurationProperties = JamService.getJamService(project).getJamFieldElements(
          NestedConfigurationProperty.FIELD_META, "org.springframework.boot.context.properties.NestedConfigurationProperty", scope);
        if (!nestedConfigurationProperties.isEmpty()) {
          metrics.add(NESTED_CONFIGURATION_PROPERTIES.metric(nestedConfigurationProperties.size(), StatisticsUtil.INSTANCE
            .getCountingStepName(nestedConfigurationProperties.size(), steps)));
        }
      }

      // Annotated methods are queried regardless of the class result above.
      List<ConfigurationProperties.Method> configurationPropertiesMethods = JamService.getJamService(project).getJamMethodElements(
        ConfigurationProperties.Method.METHOD_META, "org.springframework.boot.context.properties.ConfigurationProperties", scope);
      if (!configurationPropertiesMethods.isEmpty()) {
        metrics.add(CONFIGURATION_PROPERTIES_METHODS.metric(configurationPropertiesMethods.size(), StatisticsUtil.INSTANCE
          .getCountingStepName(configurationPropertiesMethods.size(), steps)));
      }
    }
    // Added once after the loop, even when the count is 0 because no single module has the
    // library.
    metrics.add(SPRING_BOOT_MODULES_PER_PROJECT.metric(springBootModulesPerProject, StatisticsUtil.INSTANCE.getCountingStepName(springBootModulesPerProject, steps)));
    return metrics;
  }
}
