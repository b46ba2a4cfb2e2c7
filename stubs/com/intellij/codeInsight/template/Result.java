// Stand-in for the IDE host's live-template result: a value a template expression gives.
package com.intellij.codeInsight.template;

public interface Result {
}
