package com.intellij.jpa.ql.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

/**
 * The colours of QL queries. QlAnnotator gives these to what the tree tells apart: attributes, date and
 * time literals, entity names, function names, identification variables (aliases) and parameters.
 */
public final class QlSyntaxHighlighter {
  public static final TextAttributesKey ATTRIBUTE = createTextAttributesKey("QL_ATTRIBUTE");
  public static final TextAttributesKey DATETIME = createTextAttributesKey("QL_DATETIME");
  public static final TextAttributesKey ENTITY = createTextAttributesKey("QL_ENTITY");
  public static final TextAttributesKey FUNCTION = createTextAttributesKey("QL_FUNCTION");
  public static final TextAttributesKey ID_VARIABLE = createTextAttributesKey("QL_ID_VARIABLE");
  public static final TextAttributesKey PARAMETER = createTextAttributesKey("QL_PARAMETER");

  private QlSyntaxHighlighter() {
  }
}
