// Stand-in for the IDE host's live-template expression: what a template variable's value is computed by.
package com.intellij.codeInsight.template;

public abstract class Expression {
}
