package com.intellij.jsp.web.indexer;

import com.intellij.javaee.el.ELTokenType;
import com.intellij.javaee.el.impl.ELLanguage;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.CacheUtil;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import com.intellij.psi.impl.cache.impl.idCache.JavaFilterLexer;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.java.IJavaDocElementType;
import com.intellij.psi.tree.java.IJavaElementType;
import com.intellij.psi.xml.XmlTokenType;

public class JspxFilterLexer extends JavaFilterLexer {
   /**
    * Compared by identity with each token's language to spot tokens of embedded languages, which
    * are neither Java, XML, EL nor ANY.
    */
   private final Language myJavaLanguage = JavaLanguage.INSTANCE;
   private final Language myXmlLanguage = XMLLanguage.INSTANCE;
   private final Language myELLanguage = com.intellij.javaee.el.impl.ELLanguage.INSTANCE;
   private final Language myAnyLanguage = Language.ANY;

   public JspxFilterLexer(Lexer originalLexer, OccurrenceConsumer table) {
      super(originalLexer, table);
   }

   @Override
   public void advance() {
      IElementType tokenType = getDelegate().getTokenType();

      // Returns early, so the delegate advance at the end of this method is skipped for these
      // tokens.
      if (tokenType instanceof IJavaElementType || tokenType instanceof IJavaDocElementType) {
         super.advance();
         return;
      }
      else if (tokenType == XmlTokenType.XML_COMMENT_CHARACTERS) {
         scanWordsInToken(UsageSearchContext.IN_COMMENTS, false, false);
         advanceTodoItemCountsInToken();
      } else if (tokenType == XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN) {
         scanWordsInToken(UsageSearchContext.IN_PLAIN_TEXT | UsageSearchContext.IN_FOREIGN_LANGUAGES, true, false);
      } else if (tokenType == XmlTokenType.XML_NAME || tokenType == XmlTokenType.XML_TAG_NAME || tokenType == ELTokenType.EL_IDENTIFIER ||
                 (tokenType.getLanguage() != myJavaLanguage &&
                  tokenType.getLanguage() != myXmlLanguage &&
                  tokenType.getLanguage() != myELLanguage &&
                  tokenType.getLanguage() != myAnyLanguage)) {
         final boolean hasComments = CacheUtil.isInComments(tokenType);
         final short scanContext = (short)(hasComments ? UsageSearchContext.IN_COMMENTS : UsageSearchContext.IN_PLAIN_TEXT | UsageSearchContext.IN_FOREIGN_LANGUAGES);
         scanWordsInToken(scanContext, false, false);
         if (hasComments) {
            advanceTodoItemCountsInToken();
         }
      }
      else {
         // Reached by XML and EL tokens not matched above, for example XML whitespace or tag
         // delimiters.
         scanWordsInToken(UsageSearchContext.IN_PLAIN_TEXT, false, false);
      }

      // Each token is scanned first and only then does the delegate move, so every scan reads the
      // current token.
      getDelegate().advance();
   }
}
