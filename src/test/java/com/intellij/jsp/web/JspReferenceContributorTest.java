/*
 * Checks the references that the JSP reference contributor puts on attribute values: taglib uris,
 * prefixes, tagdir paths, charsets, bean ids, scopes and custom tag vars, along with the metadata
 * read from TLD functions. Each test parses a page and collects every attribute value in document
 * order. It then picks values by position, so an index counts attribute values from the start of
 * the page text. A reference that resolves to its own value marks a declaration.
 */
package com.intellij.jsp.web;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.jsp.JspTestHost;
import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class JspReferenceContributorTest {
  @TempDir Path dir;
  private JspTestHost host;

  /**
   * A new host per test installs a new application, so the two contributors are registered after
   * it, on that application.
   */
  @BeforeEach
  void setUp() {
    host = new JspTestHost(dir);
    ApplicationManager.getApplication().getExtensionArea()
      .registerExtension("com.intellij.psi.referenceContributor", JspReferenceContributor.class.getName());
    ApplicationManager.getApplication().getExtensionArea()
      .registerExtension("com.intellij.metaDataContributor", JspMetaDataContributor.class.getName());
  }

  @Test
  void aTaglibUriResolvesToItsTldThroughTheHostsReferences() throws Exception {
    host.write("web/WEB-INF/c.tld", "<taglib><uri>http://example.com/c</uri></taglib>");
    host.write("web/WEB-INF/tags/ui/b.tag", "");
    // Values in order: 0 prefix c, 1 its uri, 2 prefix x, 3 its uri, 4 prefix ui, 5 its tagdir, 6
    // the uri of the plain a tag.
    PsiFile page = host.psi("web/a.jsp", "<%@ taglib prefix=\"c\" uri=\"http://example.com/c\" %>"
                                         + "<%@ taglib prefix=\"x\" uri=\"http://example.com/none\" %>"
                                         + "<%@ taglib prefix=\"ui\" tagdir=\"/WEB-INF/tags/ui\" %><a uri=\"http://example.com/c\"/>");
    List<XmlAttributeValue> values = values(page);
    // The uri that c.tld declares resolves to that TLD file.
    assertEquals(dir.resolve("web/WEB-INF/c.tld").toString(), ((PsiFile)only(values.get(1)).resolve()).getVirtualFile().getPath());
    PsiReference unresolved = only(values.get(3));
    assertNull(unresolved.resolve());
    // A uri that no TLD declares gets an unresolved reference with its own message pattern.
    assertEquals("Cannot resolve taglib with uri {0}", ((EmptyResolveMessageProvider)unresolved).getUnresolvedMessagePattern());
    // The prefix is declared where it stands.
    assertSame(values.get(0), only(values.get(0)).resolve());
    PsiReference[] tagdir = values.get(5).getReferences();
    // The tagdir value is split at each slash into one reference per folder name.
    assertEquals(List.of("WEB-INF", "tags", "ui"), List.of(tagdir).stream().map(PsiReference::getCanonicalText).toList());
    // The last segment resolves to the ui folder itself.
    assertEquals(dir.resolve("web/WEB-INF/tags/ui").toString(), ((PsiDirectory)tagdir[2].resolve()).getVirtualFile().getPath());
    // A uri outside a taglib directive names no tag library.
    assertEquals(0, values.get(6).getReferences().length);
  }

  @Test
  void beansScopesAndCharsetsOfAPage() throws Exception {
    // Values in order: 0 contentType, 1 pageEncoding, 2-4 the cart bean's id, class and scope, 5-6
    // the first getProperty, 7-8 the second, 9-10 forEach var and items, 11-13 the x bean's id,
    // class and scope.
    PsiFile page = host.psi("web/b.jsp", "<%@ page contentType=\"text/html; charset=UTF-8\" pageEncoding=\"NO-SUCH\" %>"
                                         + "<jsp:useBean id=\"cart\" class=\"shop.Cart\" scope=\"session\"/>"
                                         + "<jsp:getProperty name=\"cart\" property=\"total\"/><jsp:getProperty name=\"bag\" property=\"total\"/>"
                                         + "<c:forEach var=\"item\" items=\"${cart.items}\"/><jsp:useBean id=\"x\" class=\"X\" scope=\"forever\"/>");
    List<XmlAttributeValue> values = values(page);
    // Inside "text/html; charset=UTF-8" the reference covers only the charset name, as its
    // canonical text shows.
    PsiReference charset = only(values.get(0));
    assertEquals("UTF-8", charset.getCanonicalText());
    assertSame(values.get(0), charset.resolve());
    // NO-SUCH is not a known charset, so its reference does not resolve.
    assertNull(only(values.get(1)).resolve());
    assertEquals("Unknown charset {0}", ((EmptyResolveMessageProvider)only(values.get(1))).getUnresolvedMessagePattern());
    // A useBean id declares itself, and the valid scope session also resolves to its own value.
    assertSame(values.get(2), only(values.get(2)).resolve());
    assertSame(values.get(4), only(values.get(4)).resolve());
    // The getProperty name cart resolves to the id value of the cart bean.
    assertSame(values.get(2), only(values.get(5)).resolve());
    // No bean is declared with the name bag.
    assertNull(only(values.get(7)).resolve());
    // The var of a custom tag declares itself; its EL items have no reference.
    assertSame(values.get(9), only(values.get(9)).resolve());
    assertEquals(0, values.get(10).getReferences().length);
    // forever is not a valid scope, so the x bean's scope does not resolve.
    assertNull(only(values.get(13)).resolve());
  }

  @Test
  void aTldFunctionReadsItsSignature() throws Exception {
    // The signature has padding and a generic parameter whose comma sits inside angle brackets.
    XmlFile tld = (XmlFile)host.psi("web/WEB-INF/f.tld", "<taglib xmlns=\"http://java.sun.com/xml/ns/javaee\"><function><name>join</name>"
                                                         + "<function-signature> java.lang.String join(java.util.Map<K,V>, int ) </function-signature>"
                                                         + "</function></taglib>");
    FunctionDescriptor function = assertInstanceOf(FunctionDescriptor.class, tld.getRootTag().getSubTags()[0].getMetaData());
    assertEquals("join", function.getFunctionName());
    assertEquals("java.lang.String", function.getFunctionReturnType());
    // Parameters are split only at top-level commas and trimmed, so Map<K,V> stays one parameter.
    assertArrayEquals(new String[]{"java.util.Map<K,V>", "int"}, function.getFunctionParameters());
    // The name element inside the function has no metadata of its own.
    assertNull(tld.getRootTag().getSubTags()[0].getSubTags()[0].getMetaData());
  }

  /**
   * Fails unless the value has exactly one reference, with the value's text in the failure
   * message.
   */
  private static PsiReference only(XmlAttributeValue value) {
    PsiReference[] references = value.getReferences();
    assertEquals(1, references.length, value.getText());
    return references[0];
  }

  /**
   * Collects value elements in document order and skips attributes without a value.
   */
  private static List<XmlAttributeValue> values(PsiElement file) {
    List<XmlAttributeValue> values = new ArrayList<>();
    file.accept(new XmlRecursiveElementVisitor() {
      @Override
      public void visitXmlAttribute(XmlAttribute attribute) {
        if (attribute.getValueElement() != null) values.add(attribute.getValueElement());
        // Visiting children is what reaches attributes of nested tags.
        super.visitXmlAttribute(attribute);
      }
    });
    return values;
  }
}
