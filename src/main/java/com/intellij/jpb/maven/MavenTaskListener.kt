package com.intellij.jpb.maven

import com.intellij.jpb.maven.action.TaskExecutionDescriptor

/** Told when a Maven run starts its goals and when it ends (project listeners of this topic). */
interface MavenTaskListener {
  fun taskStarted(goals: List<String>)

  fun taskEnded(descriptor: TaskExecutionDescriptor)
}
