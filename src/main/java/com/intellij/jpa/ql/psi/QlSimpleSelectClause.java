/*
 * Select clause subtype that inherits its expression list unchanged.
 */
package com.intellij.jpa.ql.psi;

public interface QlSimpleSelectClause extends QlSelectClause {
}
