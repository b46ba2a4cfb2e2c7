// Stand-in for the IDE host's context handed along a pattern match.
package com.intellij.util;

public class ProcessingContext {
}
