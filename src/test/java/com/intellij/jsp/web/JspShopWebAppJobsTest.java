/*
 * Runs the launcher's JSP jobs on the shop web app under test resources and compares each job's
 * printed lines with expected text. Each run swaps System.out for a buffer while main runs, then
 * splits the captured output into lines. The global application is cleared after every test.
 * Offsets passed to the jobs are character indexes into the page text, and reported ranges appear
 * as (start,end).
 */
package com.intellij.jsp.web;

import com.intellij.host.Launcher;
import com.intellij.openapi.application.ApplicationManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The JSP jobs of the launcher on the shop web app (web.xml 2.5, a TLD that web.xml maps, tag files). */
class JspShopWebAppJobsTest {
  /**
   * A relative path, so the tests depend on the working folder being the project root.
   */
  private static final String SHOP = "src/test/resources/jsp/shop/";

  @AfterEach
  void tearDown() {
    // Leaves no application installed once a test ends.
    ApplicationManager.setApplication(null);
  }

  /**
   * System.out is restored in the finally block even when main throws, so later output is not lost
   * into the buffer.
   */
  private static List<String> run(String... args) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream saved = System.out;
    // The PrintStream flushes automatically, so all output is in the buffer by the time it is
    // read.
    System.setOut(new PrintStream(out, true));
    try {
      Launcher.main(args);
    }
    finally {
      System.setOut(saved);
    }
    return out.toString().lines().toList();
  }

  @Test
  void aTaglibThatWebXmlMapsResolvesToItsTldWhoseTagsTheInspectionsCheck() throws Exception {
    String tld = Path.of(SHOP + "WEB-INF/tld/shop.tld").toAbsolutePath().toString();
    // The uri job prints the page, the taglib uri it uses, and the absolute path of the TLD that
    // the uri maps to.
    assertEquals(List.of(SHOP + "cart.jsp http://shop.example.org/mapped -> " + tld), run("jsp", "uri", SHOP + "cart.jsp"));
    // The inspect job lists every problem with its range, inspection name, severity and message;
    // the list is compared in full, so any extra warning fails.
    assertEquals(List.of(SHOP + "cart.jsp (72,92) JspTagBodyContent [WARNING] Scripting not allowed inside tags with scriptless content type",
                         SHOP + "cart.jsp (123,169) JspTagBodyContent [WARNING] No content allowed inside tags with empty content type",
                         SHOP + "cart.jsp (140,153) ELDeferredExpressionsInspection [WARNING] Deferred expression syntax (#{...}) is required here"),
                 run("jsp", "inspect", SHOP + "cart.jsp"));
  }

  @Test
  void completionAfterATaglibPrefixOffersItsFunctionsOnceInvokedAgain() throws Exception {
    // At offset 77 with prefix "mo", the first completion offers nothing; invoked again, it lists
    // the taglib's two functions with their uri.
    assertEquals(List.of(SHOP + "checkout.jsp @77 basic completion (prefix \"mo\"): 0 item(s)",
                         SHOP + "checkout.jsp @77 basic completion, invoked again (prefix \"mo\"): 2 item(s)",
                         "  money (http://shop.example.org/mapped)",
                         "  monthName (http://shop.example.org/mapped)"),
                 run("jsp", "complete", SHOP + "checkout.jsp", "77"));
    // where an expression starts, the EL keywords
    assertEquals(SHOP + "checkout.jsp @70 basic completion (prefix \"\"): 15 item(s)", run("jsp", "complete", SHOP + "checkout.jsp", "70").get(0));
  }

  @Test
  void aMethodCallIsReportedBeforeJsp22AndAFunctionCallIsNot() throws Exception {
    // The whole checkout.jsp produces this one warning, so a function call elsewhere in the page
    // is not reported.
    assertEquals(List.of(SHOP + "checkout.jsp (98,101) ELSpecValidationInJSP [WARNING] Method calls are a non-standard EL extension before JSP 2.2"),
                 run("jsp", "inspect", SHOP + "checkout.jsp"));
  }

  @Test
  void theSettingsPagesAndTheWebContextAreRegistered() throws Exception {
    // Each settings page prints on one line with its option below, where [x] is on and [ ] is off.
    assertEquals(List.of("autoImportOptionsProvider: JspAutoImportOptionsProvider \"JSP\"",
                         "  [ ] Add unambiguous imports on the fly",
                         "editorSmartKeysConfigurable: JspSmartKeysConfigurable",
                         "  [x] Insert closing %> on Enter"),
                 run("jsp", "options"));
    // the fragment is read in the page that includes it
    assertEquals(List.of(SHOP + "WEB-INF/jspf/footer.jspf WebContextProvider: context file " + Path.of(SHOP + "checkout.jsp").toAbsolutePath()
                         + ", folders [" + Path.of(SHOP).toAbsolutePath() + "]"),
                 run("jsp", "context", SHOP + "WEB-INF/jspf/footer.jspf"));
  }

  @Test
  void introduceParameterInATagFileAndATagDocument() throws Exception {
    // The arguments are the tag file, the selection's start and end offsets, and the new parameter
    // name.
    String tag = Files.readString(Path.of(SHOP + "WEB-INF/tags/greeting.tag"));
    int start = tag.indexOf("Welcome");
    // The new attribute directive follows the existing one on the same line, and the selected text
    // becomes ${caption}.
    assertEquals(List.of("<%@ tag body-content=\"empty\" %>",
                         "<%@ attribute name=\"name\" required=\"true\" %><%@ attribute name=\"caption\" %>",
                         "<p>${caption}, ${name}!</p>"),
                 run("jsp", "introduce-parameter", SHOP + "WEB-INF/tags/greeting.tag", "" + start, "" + (start + "Welcome to the shop".length()), "caption"));
    // The tag document gets an XML-syntax directive right after its existing attribute, and the
    // selection becomes ${sale}.
    String tagx = Files.readString(Path.of(SHOP + "WEB-INF/tags/banner.tagx"));
    start = tagx.indexOf("Summer sale");
    assertEquals(List.of("<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\" version=\"2.1\">",
                         "  <jsp:directive.attribute name=\"title\"/><jsp:directive.attribute name=\"sale\"/>",
                         "  <h1>${title}: ${sale}</h1>",
                         "</jsp:root>"),
                 run("jsp", "introduce-parameter", SHOP + "WEB-INF/tags/banner.tagx", "" + start, "" + (start + "Summer sale".length()), "sale"));
  }

  @Test
  void introduceParameterDeclaresAfterAnAttributeDirectiveThatFollowsTheSelection() throws Exception {
    // The selection is the three characters of NEW.
    int start = Files.readString(Path.of(SHOP + "WEB-INF/tags/badge.tag")).indexOf("NEW");
    // The new flag directive is placed after the tone directive that comes after the selection,
    // not after the text directive that comes before it.
    assertEquals(List.of("<%@ tag body-content=\"empty\" %>",
                         "<%@ attribute name=\"text\" %>",
                         "<b class=\"badge\">${flag}</b> ${text}",
                         "<%@ attribute name=\"tone\" %><%@ attribute name=\"flag\" %>"),
                 run("jsp", "introduce-parameter", SHOP + "WEB-INF/tags/badge.tag", "" + start, "" + (start + 3), "flag"));
  }
}
