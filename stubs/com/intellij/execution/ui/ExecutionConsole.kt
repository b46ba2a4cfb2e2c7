// Stand-in for the IDE host's console of a run.
package com.intellij.execution.ui

interface ExecutionConsole
