// Stand-in for the XML plug-in's smart enter: completes the tag at the caret, closing the open attribute
// value and the start tag, and adds its end tag.
package com.intellij.codeInsight.completion;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.Nullable;

public class XmlSmartEnterProcessor {
  /** The text that completes the start tag (and, when asked, the end tag) after the caret. */
  protected String getClosingPart(@Nullable XmlAttribute attributeList, XmlTag tagAtCaret, boolean insertClosingTag) {
    return getClosingQuote(attributeList) + ">" + (insertClosingTag ? "</" + tagAtCaret.getName() + ">" : "");
  }

  /** The quote that the attribute's value opened and did not close, else "". */
  protected String getClosingQuote(@Nullable XmlAttribute attribute) {
    if (attribute == null || attribute.getValueElement() == null) return "";
    String text = attribute.getValueElement().getText();
    if (text.isEmpty()) return "";
    char quote = text.charAt(0);
    return (quote == '"' || quote == '\'') && (text.length() == 1 || text.charAt(text.length() - 1) != quote) ? String.valueOf(quote) : "";
  }

  protected boolean shouldInsertClosingTag(@Nullable XmlAttribute attributeList, XmlTag tagAtCaret) {
    return true;
  }

  /** Whether the text after the offset (up to a comma at the line's end) is wrapped in the new tag. */
  protected boolean shouldAfterWrapTextWithTag(int offset, int commaAtEolIdx) {
    return true;
  }
}
