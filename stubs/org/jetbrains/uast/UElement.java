// Stand-in for UAST's element: a language-neutral view of PSI.
package org.jetbrains.uast;

public interface UElement {
}
