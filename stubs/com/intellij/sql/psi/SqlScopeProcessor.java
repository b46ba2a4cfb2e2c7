// Stand-in for the SQL plug-in's processor of the declarations a reference may resolve to.
package com.intellij.sql.psi;

import com.intellij.psi.scope.PsiScopeProcessor;

public interface SqlScopeProcessor extends PsiScopeProcessor {
}
