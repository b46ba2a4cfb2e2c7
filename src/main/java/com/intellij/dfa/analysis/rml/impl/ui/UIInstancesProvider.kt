package com.intellij.dfa.analysis.rml.impl.ui

import com.intellij.dfa.analysis.rml.impl.ui.console.Console

/**
 * The console a run logs to, with its presentation.
 */
class UIInstancesProvider(val console: Console, val consoleUI: ConsoleUI)

/**
 * The presentation of the log; [disabled] when logging is off.
 */
class ConsoleUI(val disabled: Boolean = false)
