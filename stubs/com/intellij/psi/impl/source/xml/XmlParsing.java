// Stand-in for the IDE host's XML and JSP parsers: a plain reader of the text into tags, attributes,
// text and comments and, for JSP, directives ("<%@ %>" and "jsp:directive.*" tags), scriptlets,
// JSP comments and EL holders ("${}", "#{}", their expression read by ELParsing). Unclosed tags end at
// the end of the text; an end tag closes the nearest open tag of its name.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.impl.source.jsp.ELExpressionHolderImpl;
import com.intellij.psi.impl.source.jsp.ELParsing;
import com.intellij.psi.impl.source.jsp.JspAttributeScriptingImpl;
import com.intellij.psi.impl.source.jsp.JspDirectiveImpl;
import com.intellij.psi.impl.source.jsp.JspScriptletImpl;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayDeque;
import java.util.Deque;

public final class XmlParsing {
  /** A JSP EL holder: "${...}" or "#{...}". */
  public static final IElementType EL_HOLDER = new IElementType("EL_HOLDER", XmlElementType.XML_TEXT.getLanguage());
  public static final IElementType JSP_DIRECTIVE = new IElementType("JSP_DIRECTIVE", XmlElementType.XML_TAG.getLanguage());
  /** A scriptlet expression inside an attribute value. */
  public static final IElementType JSP_ATTRIBUTE_SCRIPTING = new IElementType("JSP_ATTRIBUTE_SCRIPTING", XmlElementType.XML_TAG.getLanguage());
  private static final String XML_DIRECTIVE_PREFIX = "jsp:directive.";

  private final String myText;
  private final boolean myJsp;
  private int myPos;
  private int myTextStart = -1;
  private final Deque<CompositeElement> myOpenTags = new ArrayDeque<>();
  private CompositeElement myDocument;

  public XmlParsing(@NotNull CharSequence text, boolean jsp) {
    myText = text.toString();
    myJsp = jsp;
  }

  public @NotNull FileElement parse(@NotNull IFileElementType fileType) {
    FileElement file = new FileElement(fileType, myText);
    myDocument = new XmlCompositeNode(XmlElementType.XML_DOCUMENT, XmlDocumentImpl::new);
    file.rawAddChild(myDocument);
    while (myPos < myText.length()) {
      if (myJsp && at("<%--")) {
        leafUpTo(XmlTokenType.JSP_COMMENT, "--%>");
      }
      else if (myJsp && at("<%@")) {
        flushText();
        CompositeElement directive = new XmlCompositeNode(JSP_DIRECTIVE, JspDirectiveImpl::new);
        parent().rawAddChild(directive);
        directive.rawAddChild(token(XmlTokenType.JSP_DIRECTIVE_START, 3));
        whiteSpace(directive);
        if (isNameStart()) directive.rawAddChild(token(XmlTokenType.XML_NAME, nameLength()));
        attributes(directive, true);
      }
      else if (myJsp && at("<%")) {
        if (at("<%=") || at("<%!")) {
          leafUpTo(XmlTokenType.JSP_SCRIPTING, "%>");
        }
        else {
          // a scriptlet
          flushText();
          int length = lengthUpTo("%>");
          parent().rawAddChild(new JspScriptletImpl(XmlTokenType.JSP_SCRIPTING, myText.substring(myPos, myPos + length)));
          myPos += length;
        }
      }
      else if (at("<!--")) {
        flushText();
        CompositeElement comment = new XmlCompositeNode(XmlElementType.XML_COMMENT, XmlCommentImpl::new);
        parent().rawAddChild(comment);
        comment.rawAddChild(token(XmlTokenType.XML_COMMENT_CHARACTERS, lengthUpTo("-->")));
      }
      else if (at("<?") || at("<!")) {
        leafUpTo(XmlTokenType.XML_PROLOG, ">");
      }
      else if (at("</") && isNameStart(myPos + 2)) {
        endTag();
      }
      else if (at("<") && isNameStart(myPos + 1)) {
        startTag();
      }
      else if (myJsp && (at("${") || at("#{"))) {
        flushText();
        elHolder(parent());
      }
      else {
        if (myTextStart < 0) myTextStart = myPos;
        myPos++;
      }
    }
    flushText();
    return file;
  }

  private void startTag() {
    flushText();
    int nameStart = myPos + 1;
    int nameEnd = nameStart;
    while (nameEnd < myText.length() && isNameChar(myText.charAt(nameEnd))) nameEnd++;
    boolean directive = myJsp && myText.startsWith(XML_DIRECTIVE_PREFIX, nameStart);
    CompositeElement tag = directive ? new XmlCompositeNode(JSP_DIRECTIVE, JspDirectiveImpl::new)
                                     : new XmlCompositeNode(XmlElementType.XML_TAG, XmlTagImpl::new);
    parent().rawAddChild(tag);
    tag.rawAddChild(token(XmlTokenType.XML_START_TAG_START, 1));
    tag.rawAddChild(token(XmlTokenType.XML_NAME, nameEnd - nameStart));
    if (!attributes(tag, false)) myOpenTags.push(tag);
  }

  /** Reads the attributes up to the end of a tag or directive; true when the tag is closed (empty or a directive). */
  private boolean attributes(CompositeElement tag, boolean directive) {
    while (myPos < myText.length()) {
      whiteSpace(tag);
      if (myPos >= myText.length()) break;
      if (directive && at("%>")) {
        tag.rawAddChild(token(XmlTokenType.JSP_DIRECTIVE_END, 2));
        return true;
      }
      if (at("/>")) {
        tag.rawAddChild(token(XmlTokenType.XML_EMPTY_ELEMENT_END, 2));
        return true;
      }
      if (at(">")) {
        tag.rawAddChild(token(XmlTokenType.XML_TAG_END, 1));
        return directive;
      }
      if (at("<")) return true;  // a tag that is not closed
      if (isNameStart()) {
        attribute(tag);
      }
      else {
        tag.rawAddChild(token(XmlTokenType.XML_DATA_CHARACTERS, 1));
      }
    }
    return true;
  }

  private void attribute(CompositeElement tag) {
    CompositeElement attribute = new XmlCompositeNode(XmlElementType.XML_ATTRIBUTE, XmlAttributeImpl::new);
    tag.rawAddChild(attribute);
    attribute.rawAddChild(token(XmlTokenType.XML_NAME, nameLength()));
    int save = myPos;
    while (myPos < myText.length() && Character.isWhitespace(myText.charAt(myPos))) myPos++;
    if (!at("=")) {
      myPos = save;
      return;
    }
    myPos = save;
    whiteSpace(attribute);
    attribute.rawAddChild(token(XmlTokenType.XML_EQ, 1));
    whiteSpace(attribute);
    if (myPos >= myText.length()) return;
    CompositeElement value = new XmlCompositeNode(XmlElementType.XML_ATTRIBUTE_VALUE, XmlAttributeValueImpl::new);
    attribute.rawAddChild(value);
    char quote = myText.charAt(myPos);
    if (quote == '"' || quote == '\'') {
      value.rawAddChild(token(XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER, 1));
      int start = myPos;
      while (myPos < myText.length() && myText.charAt(myPos) != quote) {
        if (myJsp && at("<%")) {
          if (myPos > start) value.rawAddChild(new XmlTokenImpl(XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN, myText.substring(start, myPos)));
          CompositeElement scripting = new XmlCompositeNode(JSP_ATTRIBUTE_SCRIPTING, JspAttributeScriptingImpl::new);
          value.rawAddChild(scripting);
          scripting.rawAddChild(token(XmlTokenType.JSP_SCRIPTING, lengthUpTo("%>")));
          start = myPos;
        }
        else if (myJsp && (at("${") || at("#{"))) {
          if (myPos > start) value.rawAddChild(new XmlTokenImpl(XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN, myText.substring(start, myPos)));
          elHolder(value);
          start = myPos;
        }
        else {
          myPos++;
        }
      }
      if (myPos > start) value.rawAddChild(new XmlTokenImpl(XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN, myText.substring(start, myPos)));
      if (myPos < myText.length()) value.rawAddChild(token(XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER, 1));
    }
    else {
      // An unquoted attribute value is taken here as one token, and no error element is made; the
      // host's XML parser reports a missing quote in an XML attribute value.
      int end = myPos;
      while (end < myText.length() && !Character.isWhitespace(myText.charAt(end)) && myText.charAt(end) != '>'
             && !myText.startsWith("/>", end) && !myText.startsWith("%>", end)) end++;
      value.rawAddChild(token(XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN, end - myPos));
    }
  }

  private void endTag() {
    flushText();
    int nameStart = myPos + 2;
    int nameEnd = nameStart;
    while (nameEnd < myText.length() && isNameChar(myText.charAt(nameEnd))) nameEnd++;
    String name = myText.substring(nameStart, nameEnd);
    CompositeElement target = null;
    for (CompositeElement open : myOpenTags) {
      if (name.equals(((XmlTagImpl)open.getPsi()).getName())) {
        target = open;
        break;
      }
    }
    // In this stub, an end tag whose name matches no open tag adds its tokens to the current
    // parent, and no error element is made; the host's XML parser marks a mismatched closing tag
    // as an error.
    CompositeElement owner = target != null ? target : parent();
    if (target != null) {
      while (myOpenTags.pop() != target) {
        // tags left open inside the closed one end with it
      }
    }
    owner.rawAddChild(token(XmlTokenType.XML_END_TAG_START, 2));
    owner.rawAddChild(token(XmlTokenType.XML_NAME, nameEnd - nameStart));
    whiteSpace(owner);
    if (at(">")) owner.rawAddChild(token(XmlTokenType.XML_TAG_END, 1));
  }

  private void elHolder(CompositeElement parent) {
    CompositeElement holder = new XmlCompositeNode(EL_HOLDER, ELExpressionHolderImpl::new);
    parent.rawAddChild(holder);
    int close = myText.indexOf('}', myPos);
    int end = close < 0 ? myText.length() : close;
    holder.rawAddChild(token(XmlTokenType.EL_EXPRESSION, 2));
    ELParsing.parse(holder, myText, myPos, end);
    myPos = end;
    if (close >= 0) holder.rawAddChild(token(XmlTokenType.EL_EXPRESSION, 1));
  }

  private void leafUpTo(IElementType type, String end) {
    flushText();
    parent().rawAddChild(token(type, lengthUpTo(end)));
  }

  private int lengthUpTo(String end) {
    int index = myText.indexOf(end, myPos + 1);
    return index < 0 ? myText.length() - myPos : index + end.length() - myPos;
  }

  private void flushText() {
    if (myTextStart < 0) return;
    CompositeElement text = new XmlCompositeNode(XmlElementType.XML_TEXT, XmlTextImpl::new);
    String chars = myText.substring(myTextStart, myPos);
    text.rawAddChild(new XmlTokenImpl(chars.isBlank() ? XmlTokenType.XML_WHITE_SPACE : XmlTokenType.XML_DATA_CHARACTERS, chars));
    parent().rawAddChild(text);
    myTextStart = -1;
  }

  private void whiteSpace(CompositeElement parent) {
    int end = myPos;
    while (end < myText.length() && Character.isWhitespace(myText.charAt(end))) end++;
    if (end > myPos) parent.rawAddChild(token(XmlTokenType.XML_WHITE_SPACE, end - myPos));
  }

  private XmlTokenImpl token(IElementType type, int length) {
    XmlTokenImpl token = new XmlTokenImpl(type, myText.substring(myPos, myPos + length));
    myPos += length;
    return token;
  }

  private CompositeElement parent() {
    return myOpenTags.isEmpty() ? myDocument : myOpenTags.peek();
  }

  private boolean at(String s) {
    return myText.startsWith(s, myPos);
  }

  private int nameLength() {
    int end = myPos;
    while (end < myText.length() && isNameChar(myText.charAt(end))) end++;
    return end - myPos;
  }

  private boolean isNameStart() {
    return isNameStart(myPos);
  }

  private boolean isNameStart(int pos) {
    return pos < myText.length() && (Character.isLetter(myText.charAt(pos)) || myText.charAt(pos) == '_' || myText.charAt(pos) == ':');
  }

  private static boolean isNameChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '-' || c == '.';
  }
}
