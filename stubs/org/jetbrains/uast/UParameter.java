// Stand-in for UAST's parameter.
package org.jetbrains.uast;

public interface UParameter extends UVariable {
}
