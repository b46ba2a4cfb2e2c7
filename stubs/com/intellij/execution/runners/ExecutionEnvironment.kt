// Stand-in for the IDE host's environment of one run: the project and what is run.
package com.intellij.execution.runners

import com.intellij.openapi.project.Project

class ExecutionEnvironment(val project: Project, val runProfileName: String)
