// Stand-in for the IDE host's listener of a live template being edited.
package com.intellij.codeInsight.template;

public interface TemplateEditingListener {
}
