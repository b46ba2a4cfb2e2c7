// Stand-in for the IDE host's base of the inspections that check Java (here: whole files).
package com.intellij.codeInspection;

public abstract class AbstractBaseJavaLocalInspectionTool extends LocalInspectionTool {
}
