/*
 * Checks that the JSP resource provider registers its schemas: twelve resources in total, each
 * mapping a URL to a bundled file name.
 */
package com.intellij.jsp.web;

import com.intellij.javaee.ResourceRegistrarImpl;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JspResourceProviderTest {
  @Test
  void registersTheJspAndFacesSchemas() {
    ResourceRegistrarImpl registrar = new ResourceRegistrarImpl();
    new JspResourceProvider().registerResources(registrar);
    // Adding or removing a registered schema changes this count.
    assertEquals(12, registrar.getResources().size());
    assertEquals("jsp_2_1.xsd", registrar.getResources().get("http://java.sun.com/xml/ns/javaee/jsp_2_1.xsd").path());
    // The facelets taglib entry is looked up through the provider's own constant for its URI.
    assertEquals("facelet-taglib_1_0.dtd", registrar.getResources().get(JspResourceProvider.FACELETS_TAGLIB_URI).path());
  }
}
