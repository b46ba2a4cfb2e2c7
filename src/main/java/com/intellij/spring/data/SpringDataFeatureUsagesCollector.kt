package com.intellij.spring.data

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.openapi.project.Project

/** Usage statistics of Spring Data support. */
object SpringDataFeatureUsagesCollector {
  @JvmField
  val GROUP: EventLogGroup = EventLogGroup("spring.data", 1)

  private val PARENT_CLASS = EventFields.String("parent_class")
  private val LANGUAGE = EventFields.String("language")
  private val REPOSITORY_GENERATED_FROM_COMPLETION = GROUP.registerEvent("repository.generated.from.completion", PARENT_CLASS, LANGUAGE)

  /** A repository was generated from completion, extending parentClass, in the language of that id. */
  @JvmStatic
  fun repositoryGeneratedEventFromCompletion(project: Project, parentClass: String?, languageId: String?) {
    REPOSITORY_GENERATED_FROM_COMPLETION.log(project, parentClass, languageId)
  }
}
