/*
 * Maps the public URLs of the JSP, tag library, Facelets taglib and faces-config DTDs and schemas
 * to copies shipped with the plugin. Each URL is paired with a file name that is loaded through
 * this class's class loader.
 */
package com.intellij.jsp.web;

import com.intellij.javaee.ResourceRegistrar;
import com.intellij.javaee.ResourceRegistrarImpl;
import com.intellij.javaee.StandardResourceProvider;

import org.jetbrains.annotations.NonNls;

final class JspResourceProvider implements StandardResourceProvider {

  /**
   * Has the same value as the Facelets URL registered below.
   */
  @NonNls public static final String FACELETS_TAGLIB_URI = "http://java.sun.com/dtd/facelet-taglib_1_0.dtd";

  @Override
  public void registerResources(final ResourceRegistrar registrar) {
    // The cast assumes the registrar passed in is a ResourceRegistrarImpl; any other
    // implementation fails with a ClassCastException.
    final ResourceRegistrarImpl r = (ResourceRegistrarImpl) registrar;
    // Each file name passed below is looked up through this loader, so the bundled files must sit
    // where this class's loader can find them.
    final ClassLoader loader = JspResourceProvider.class.getClassLoader();
    r.addInternalResource("http://java.sun.com/j2ee/dtds/web-jsptaglibrary_1_1.dtd", "web-jsptaglibrary_1_1.dtd", loader);
    r.addInternalResource("http://java.sun.com/xml/ns/j2ee/jsp_2_0.xsd", "jsp_2_0.xsd", loader);
    r.addInternalResource("http://java.sun.com/xml/ns/j2ee/web-jsptaglibrary_2_0.xsd", "web-jsptaglibrary_2_0.xsd", loader);
    r.addInternalResource("http://java.sun.com/xml/ns/javaee/jsp_2_1.xsd", "jsp_2_1.xsd", loader);
    r.addInternalResource("http://java.sun.com/xml/ns/javaee/jsp_2_2.xsd", "jsp_2_2.xsd", loader);
    r.addInternalResource("http://xmlns.jcp.org/xml/ns/javaee/jsp_2_3.xsd", "jsp_2_3.xsd", loader);
    r.addInternalResource("https://jakarta.ee/xml/ns/jakartaee/jsp_3_0.xsd", "jsp_3_0.xsd", loader);
    r.addInternalResource("http://java.sun.com/xml/ns/javaee/web-jsptaglibrary_2_1.xsd", "web-jsptaglibrary_2_1.xsd", loader);
    r.addInternalResource("http://java.sun.com/dtd/facelet-taglib_1_0.dtd", "facelet-taglib_1_0.dtd", loader);
    r.addInternalResource("http://java.sun.com/dtd/web-facesconfig_1_1.dtd", "web-facesconfig_1_1.dtd", loader);
    r.addInternalResource("http://java.sun.com/dtd/web-facesconfig_1_0.dtd", "web-facesconfig_1_0.dtd", loader);
    r.addInternalResource("http://java.sun.com/xml/ns/javaee/web-facesconfig_1_2.xsd", "web-facesconfig_1_2.xsd", loader);
  }

}
