// Stand-in for the IDE host's XML token types (the leaves of the XML and JSP trees).
package com.intellij.psi.xml;

import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.tree.IElementType;

public interface XmlTokenType {
  IElementType XML_START_TAG_START = new IElementType("XML_START_TAG_START", XMLLanguage.INSTANCE);
  IElementType XML_END_TAG_START = new IElementType("XML_END_TAG_START", XMLLanguage.INSTANCE);
  IElementType XML_TAG_END = new IElementType("XML_TAG_END", XMLLanguage.INSTANCE);
  IElementType XML_EMPTY_ELEMENT_END = new IElementType("XML_EMPTY_ELEMENT_END", XMLLanguage.INSTANCE);
  IElementType XML_NAME = new IElementType("XML_NAME", XMLLanguage.INSTANCE);
  IElementType XML_TAG_NAME = new IElementType("XML_TAG_NAME", XMLLanguage.INSTANCE);
  IElementType XML_EQ = new IElementType("XML_EQ", XMLLanguage.INSTANCE);
  IElementType XML_ATTRIBUTE_VALUE_START_DELIMITER = new IElementType("XML_ATTRIBUTE_VALUE_START_DELIMITER", XMLLanguage.INSTANCE);
  IElementType XML_ATTRIBUTE_VALUE_TOKEN = new IElementType("XML_ATTRIBUTE_VALUE_TOKEN", XMLLanguage.INSTANCE);
  IElementType XML_ATTRIBUTE_VALUE_END_DELIMITER = new IElementType("XML_ATTRIBUTE_VALUE_END_DELIMITER", XMLLanguage.INSTANCE);
  IElementType XML_DATA_CHARACTERS = new IElementType("XML_DATA_CHARACTERS", XMLLanguage.INSTANCE);
  IElementType XML_WHITE_SPACE = new IElementType("XML_WHITE_SPACE", XMLLanguage.INSTANCE);
  IElementType XML_COMMENT_CHARACTERS = new IElementType("XML_COMMENT_CHARACTERS", XMLLanguage.INSTANCE);
  IElementType XML_PROLOG = new IElementType("XML_PROLOG", XMLLanguage.INSTANCE);
  /** "<%@" and "%>" around a JSP directive. */
  IElementType JSP_DIRECTIVE_START = new IElementType("JSP_DIRECTIVE_START", XMLLanguage.INSTANCE);
  IElementType JSP_DIRECTIVE_END = new IElementType("JSP_DIRECTIVE_END", XMLLanguage.INSTANCE);
  /** A scriptlet, expression or declaration ("<% %>", "<%= %>", "<%! %>"). */
  IElementType JSP_SCRIPTING = new IElementType("JSP_SCRIPTING", XMLLanguage.INSTANCE);
  IElementType JSP_COMMENT = new IElementType("JSP_COMMENT", XMLLanguage.INSTANCE);
  /** The text of an EL expression "${...}" or "#{...}". */
  IElementType EL_EXPRESSION = new IElementType("EL_EXPRESSION", XMLLanguage.INSTANCE);
}
