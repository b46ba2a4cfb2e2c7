package com.intellij.dfa.analysis.rml.impl.rml.profiler

/**
 * Profiles a run; [DummyProfileManager] when profiling is off.
 */
interface GlobalProfileManager

class GlobalProfileManagerImpl : GlobalProfileManager

class DummyProfileManager : GlobalProfileManager
