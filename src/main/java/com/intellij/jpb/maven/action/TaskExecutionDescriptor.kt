package com.intellij.jpb.maven.action

/** A finished Maven run: its goals and exit code (-1 when it did not end normally). */
data class TaskExecutionDescriptor(val goals: List<String>, val exitCode: Int)
