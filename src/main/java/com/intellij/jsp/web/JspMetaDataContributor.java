/*
 * Tells the metadata registrar which descriptor class to attach to which XML element, chosen
 * through filters on element kind, namespace and name. The identifier arrays list the JSP page
 * namespaces and the tag library descriptor identifiers: public DTD identifiers, system
 * identifiers and schema namespaces. Most registrations need a tag in one of the TAGLIB_URIS
 * namespaces with a given name. Attribute and variable descriptors also match JSP directive forms,
 * and a document whose target namespace is a JSP URI gets the JSP namespace descriptor.
 */
package com.intellij.jsp.web;

import com.intellij.jsp.impl.FunctionDescriptorImpl;
import com.intellij.jsp.impl.JspNsDescriptorImpl;
import com.intellij.jsp.impl.TldAttributeDescriptorImpl;
import com.intellij.jsp.impl.TldDescriptorImpl;
import com.intellij.jsp.impl.TldTagDescriptorImpl;
import com.intellij.jsp.impl.TldTagFileDescriptorImpl;
import com.intellij.jsp.impl.TldVariableDescriptor;
import com.intellij.jsp.web.el.impl.JspElVariablesProvider;
import com.intellij.jsp.web.el.impl.JspImplicitVarDescriptor;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ClassFilter;
import com.intellij.psi.filters.OrFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.RootTagFilter;
import com.intellij.psi.filters.position.TargetNamespaceFilter;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.meta.MetaDataContributor;
import com.intellij.psi.meta.MetaDataRegistrar;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Holds no state; its public arrays and strings can be read from elsewhere without an instance.
 */
public final class JspMetaDataContributor implements MetaDataContributor{
  /**
   * Identifiers that mark an XML document as a JSP page; below they are used only as the target
   * namespaces of the final registration.
   */
  @NonNls public static final String[] JSP_URIS = {"http://java.sun.com/JSP/Page", "http://java.sun.com/products/jsp/dtd/jsp_1_0.dtd",
                                                   "http://java.sun.com/xml/ns/j2ee/jsp_2_0.xsd",
                                                   "http://java.sun.com/dtd/jspxml.xsd", "http://java.sun.com/dtd/jspxml.dtd"};

  /**
   * System identifier of the version 1.1 tag library DTD.
   */
  @NonNls public static final String TAGLIB_1_1_URI = "http://java.sun.com/j2ee/dtds/web-jsptaglibrary_1_1.dtd";
  /**
   * System identifier of the version 1.2 tag library DTD; the list below also holds a second
   * system URI for that version.
   */
  @NonNls private static final String TAGLIB_1_2_a_URI = "http://java.sun.com/j2ee/dtds/web-jsptaglibrary_1_2.dtd";
  /**
   * A namespace listed among the descriptor identifiers after version 1.1.
   */
  @NonNls private static final String TAGLIB_1_2_b_URI = "http://java.sun.com/JSP/TagLibraryDescriptor";
  /**
   * Schema namespace listed among the descriptor identifiers after version 1.1.
   */
  @NonNls private static final String TAGLIB_2_0_URI = "http://java.sun.com/xml/ns/j2ee";
  /**
   * A later schema namespace, also in the post-1.1 list.
   */
  @NonNls private static final String TAGLIB_2_1_URI = "http://java.sun.com/xml/ns/javaee";
  /**
   * The newest schema namespace in the post-1.1 list.
   */
  @NonNls private static final String TAGLIB_JAKARTA_URI = "https://jakarta.ee/xml/ns/jakartaee";

  /**
   * Public identifier of the version 1.1 tag library DTD, paired with its system identifier in
   * TAGLIB_1_1_URIS.
   */
  public final static String TAGLIB_1_1_PUBLIC = "-//Sun Microsystems, Inc.//DTD JSP Tag Library 1.1//EN";
  @NonNls public static final String[] TAGLIB_1_1_URIS = {TAGLIB_1_1_PUBLIC, TAGLIB_1_1_URI};
  /**
   * Every identifier for descriptors after version 1.1, mixing DTD public and system identifiers
   * with schema namespaces.
   */
  @NonNls public static final String[] TAGLIB_POST_1_1_URIS = { "-//Sun Microsystems, Inc.//DTD JSP Tag Library 1.2//EN",
                                                                TAGLIB_1_2_a_URI,
                                                                "http://java.sun.com/dtd/web-jsptaglibrary_1_2.dtd",
                                                                TAGLIB_2_0_URI,
                                                                TAGLIB_1_2_b_URI,
                                                                TAGLIB_2_1_URI,
                                                                TAGLIB_JAKARTA_URI
  };

  /**
   * Union of the two lists, built once when the class loads: 2 version 1.1 entries plus 7 later
   * ones give 9. A namespace missing here makes every namespace-filtered registration below skip
   * its tags.
   */
  @NonNls public static final String[] TAGLIB_URIS = ArrayUtil.mergeArrays(TAGLIB_1_1_URIS, TAGLIB_POST_1_1_URIS);

  /**
   * Each registration pairs a filter with a descriptor class. Tags in a taglib namespace named
   * function, taglib, tag or tag-file map to function, library, tag and tag-file descriptors. The
   * library descriptor is registered twice, once for any matching taglib tag and once through
   * RootTagFilter. An attribute or variable descriptor matches a taglib-namespace tag with that
   * name, any tag named directive.attribute or directive.variable, or a JspDirective named
   * attribute or variable. Implicit EL variables use the filter from JspElVariablesProvider.
   */
  @Override
  public void contributeMetaData(@NotNull MetaDataRegistrar registrar) {
    //jsp:function
    registrar.registerMetaData(new AndFilter(XmlTagFilter.INSTANCE, new NamespaceFilter(TAGLIB_URIS), new TextFilter("function")),
                               FunctionDescriptorImpl.class);

    //jsp:attribute
    registrar.registerMetaData(
      new OrFilter(new AndFilter(XmlTagFilter.INSTANCE,
                                 new NamespaceFilter(TAGLIB_URIS),
                                 new TextFilter("attribute")
      ),
                   new OrFilter(
                     new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.attribute")),
                     new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("attribute"))
                   )
      )

      ,
      TldAttributeDescriptorImpl.class
    );

    //implicit EL variables
    registrar.registerMetaData(JspElVariablesProvider.getImplicitVarDescriptor(),
                               JspImplicitVarDescriptor.class);

    //jsp:taglib
    registrar.registerMetaData(new AndFilter(XmlTagFilter.INSTANCE, new NamespaceFilter(TAGLIB_URIS), new TextFilter("taglib")),
                               TldDescriptorImpl.class);

    //jsp:taglib (root tag)
    registrar.registerMetaData(
      new RootTagFilter(new AndFilter(XmlTagFilter.INSTANCE, new NamespaceFilter(TAGLIB_URIS), new TextFilter("taglib"))),
      TldDescriptorImpl.class
    );

    //jsp:tag
    registrar.registerMetaData(new AndFilter(XmlTagFilter.INSTANCE, new NamespaceFilter(TAGLIB_URIS), new TextFilter("tag")),
                               TldTagDescriptorImpl.class);

    //jsp:tagfile
    registrar.registerMetaData(new AndFilter(XmlTagFilter.INSTANCE, new NamespaceFilter(TAGLIB_URIS), new TextFilter("tag-file")),
                               TldTagFileDescriptorImpl.class);
    //jsp:variable
    registrar.registerMetaData(
      new OrFilter(new AndFilter(XmlTagFilter.INSTANCE,
                                 new NamespaceFilter(TAGLIB_URIS),
                                 new TextFilter("variable")
      ),
                   new OrFilter(
                     new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.variable")),
                     new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("variable"))
                   )
      ),
      TldVariableDescriptor.class
    );

    //<jsp:root>
    registrar.registerMetaData(new AndFilter(new ClassFilter(XmlDocument.class), new TargetNamespaceFilter(JSP_URIS)),
                               JspNsDescriptorImpl.class);
  }
}
