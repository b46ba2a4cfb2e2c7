// Stand-in for UAST's field.
package org.jetbrains.uast;

public interface UField extends UVariable {
}
