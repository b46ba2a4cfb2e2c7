// Stand-in for the IDE host's Java code as a live-template context.
package com.intellij.codeInsight.template;

public class JavaCodeContextType extends TemplateContextType {
}
