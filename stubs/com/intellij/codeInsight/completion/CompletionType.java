// Stand-in for the IDE host's kinds of completion.
package com.intellij.codeInsight.completion;

public enum CompletionType {
  BASIC, SMART
}
