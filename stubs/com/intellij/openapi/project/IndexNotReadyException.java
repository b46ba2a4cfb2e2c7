// Stand-in for the IDE host's signal that an index was asked for while the indexes are being built.
// This host has no indexes and is never in dumb mode, so nothing throws it; callers only test for it.
package com.intellij.openapi.project;

public class IndexNotReadyException extends RuntimeException {
}
