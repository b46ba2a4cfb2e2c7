package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlAliasDefinition extends QlExpression {
  @Nullable QlIdentifier getIdentifier();
}
