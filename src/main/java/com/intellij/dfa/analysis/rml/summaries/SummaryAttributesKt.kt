package com.intellij.dfa.analysis.rml.summaries
