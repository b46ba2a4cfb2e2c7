// Stand-in for the IDE host's kind of place a live template applies in.
package com.intellij.codeInsight.template;

public abstract class TemplateContextType {
}
