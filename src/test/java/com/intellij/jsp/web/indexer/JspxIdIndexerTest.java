/*
 * Checks the map JspxIdIndexer builds from a JSP document's text, from each word to a bitmask of
 * UsageSearchContext flags for where it occurs.
 */
package com.intellij.jsp.web.indexer;

import com.intellij.psi.search.UsageSearchContext;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JspxIdIndexerTest {
  /**
   * Tag names, attribute names, EL and attribute values are all expected to carry both bits.
   */
  private static final int PLAIN_OR_FOREIGN = UsageSearchContext.IN_PLAIN_TEXT | UsageSearchContext.IN_FOREIGN_LANGUAGES;

  @Test
  void theWordsOfAJspDocumentByWhereTheyOccur() {
    Map<String, Integer> words = new JspxIdIndexer().map(
      "<!-- TODO fix --><c:out value=\"${user.name}\" href=\"a.jspx\">Hello world</c:out>");
    // A word only inside an XML comment gets the comments bit alone.
    assertEquals((int)UsageSearchContext.IN_COMMENTS, words.get("fix"));
    assertEquals(PLAIN_OR_FOREIGN, words.get("out"));
    assertEquals(PLAIN_OR_FOREIGN, words.get("value"));
    assertEquals(PLAIN_OR_FOREIGN, words.get("user"));
    assertEquals(PLAIN_OR_FOREIGN, words.get("jspx"));
    // Element text gets only the plain-text bit.
    assertEquals((int)UsageSearchContext.IN_PLAIN_TEXT, words.get("Hello"));
  }
}
