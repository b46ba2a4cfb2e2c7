// Stand-in for the IDE host's intention action (Alt+Enter); the project uses it as a type only.
package com.intellij.codeInsight.intention;

public interface IntentionAction {
}
