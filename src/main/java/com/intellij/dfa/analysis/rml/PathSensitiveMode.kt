/*
 * Two-valued switch between path-sensitive and path-insensitive modes.
 */
package com.intellij.dfa.analysis.rml

enum class PathSensitiveMode {
    PathSensitive,
    PathInsensitive;
}
