// Stand-in for the IDE host's base of the XML inspections.
package com.intellij.codeInspection;

public abstract class XmlSuppressableInspectionTool extends LocalInspectionTool {
}
