// Stand-in for the IDE host's module utilities (see ModuleUtilCore).
package com.intellij.openapi.module;

public class ModuleUtil extends ModuleUtilCore {
}
