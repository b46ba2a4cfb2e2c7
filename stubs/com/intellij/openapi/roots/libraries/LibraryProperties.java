// Stand-in for the IDE host's library properties.
package com.intellij.openapi.roots.libraries;

public abstract class LibraryProperties<T> {
}
