// Stand-in for the properties plug-in's token types.
package com.intellij.lang.properties.parsing;

import com.intellij.lang.properties.PropertiesLanguage;
import com.intellij.psi.tree.IElementType;

public interface PropertiesTokenTypes {
  IElementType KEY_CHARACTERS = new IElementType("KEY_CHARACTERS", PropertiesLanguage.INSTANCE);
  IElementType KEY_VALUE_SEPARATOR = new IElementType("KEY_VALUE_SEPARATOR", PropertiesLanguage.INSTANCE);
  IElementType VALUE_CHARACTERS = new IElementType("VALUE_CHARACTERS", PropertiesLanguage.INSTANCE);
  IElementType END_OF_LINE_COMMENT = new IElementType("END_OF_LINE_COMMENT", PropertiesLanguage.INSTANCE);
  /**
   * White space here is a token type of the properties language, unlike the plug-in, which reuses
   * the platform's TokenType.WHITE_SPACE.
   */
  IElementType WHITE_SPACE = new IElementType("WHITE_SPACE", PropertiesLanguage.INSTANCE);
}
