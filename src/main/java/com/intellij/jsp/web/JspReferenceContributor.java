/*
 * Makes attribute values, comments and tags in JSP and JSPX files resolve as references: page
 * encodings, Java classes, import lists, property keys, tag directories, taglib URIs, bean and
 * variable names, and namespace prefixes. Most registrations pair attribute local names with a
 * ScopeFilter around a ParentElementFilter at depth 2, so the filter tests the tag that owns the
 * attribute, since the attribute sits between that tag and the value. Directive filters accept
 * both the XML form (a tag named like "directive.page") and the JspDirective form (named "page"),
 * and also require the JSP namespace. Several providers are built once and shared between
 * registrations, and the property-key filter is kept as a public constant in a nested holder.
 */
package com.intellij.jsp.web;

import com.intellij.jsp.highlighter.JspxFileType;
import com.intellij.jsp.highlighter.NewJspFileType;
import com.intellij.jsp.lang.jspx.JspxLanguageImpl;
import com.intellij.jsp.web.codeInsight.daemon.analysis.encoding.JspEncodingInAttributeReferenceProvider;
import com.intellij.jsp.web.el.impl.JspElVariablesProvider;
import com.intellij.jsp.web.providers.JspImportListReferenceProvider;
import com.intellij.jsp.web.providers.JspReferencesProvider;
import com.intellij.jsp.web.providers.JspUriReferenceProvider;
import com.intellij.jsp.web.providers.TaglibReferenceProvider;
import com.intellij.jsp.web.tld.TagdirReferenceProvider;
import com.intellij.lang.properties.PropertiesReferenceProvider;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ClassFilter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.OrFilter;
import com.intellij.psi.filters.ScopeFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceProvider;
import com.intellij.psi.impl.source.xml.SchemaPrefixReference;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlComment;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NotNull;

public final class JspReferenceContributor extends PsiReferenceContributor {

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // The encoding provider applies only to contentType and pageEncoding values whose owning tag
    // is in the JSP namespace.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[]{"contentType", "pageEncoding"},
      new ScopeFilter(new ParentElementFilter(new NamespaceFilter("http://java.sun.com/JSP/Page"), 2)),
      true,
      new JspEncodingInAttributeReferenceProvider()
    );
    // Comments get references only when their parent's language is JSPX; in that case EL variable
    // references are read from the comment text, and every other comment yields an empty array.
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(XmlComment.class), new PsiReferenceProvider() {
      public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        if (element.getParent().getLanguage() == JspxLanguageImpl.INSTANCE) {
          return JspElVariablesProvider.getReferencesFromComment(element);
        }
        return PsiReference.EMPTY_ARRAY;
      }
    });
    // Only the page directive's extends attribute uses advanced resolve; the other class
    // attributes below use providers without it.
    JavaClassReferenceProvider classProvider = new JavaClassReferenceProvider();
    classProvider.setOption(JavaClassReferenceProvider.ADVANCED_RESOLVE, Boolean.TRUE);
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[]{"extends"},
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(
            new OrFilter(
              new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.page")),
              new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("page"))
            ),
            new NamespaceFilter("http://java.sun.com/JSP/Page")
          ),
          2
        )
      ),
      classProvider
    );


    // Built with default options and shared by useBean class, attribute directive type and
    // variable directive variable-class.
    JavaClassReferenceProvider simpleClassProvider = new JavaClassReferenceProvider();

    // Resolves fully qualified class names with dollar-separated names disallowed, and is used
    // only for the useBean type attribute.
    JavaClassReferenceProvider classPackageProvider = new JavaClassReferenceProvider();
    classPackageProvider.setOption(JavaClassReferenceProvider.RESOLVE_QUALIFIED_CLASS_NAME, Boolean.TRUE);
    classPackageProvider.setOption(JavaClassReferenceProvider.ALLOW_DOLLAR_NAMES, Boolean.FALSE);

    // The useBean tag is matched by name and JSP namespace alone, with no XmlTagFilter or
    // JspDirective check.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[]{"type"},
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(
            new TextFilter("useBean"),
            new NamespaceFilter("http://java.sun.com/JSP/Page")
          ),
          2
        )
      ),
      classPackageProvider
    );


    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[]{"class"},
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(
            new TextFilter("useBean"),
            new NamespaceFilter("http://java.sun.com/JSP/Page")
          ),
          2
        )
      ),
      simpleClassProvider
    );

    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[]{"type"},
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(
            new OrFilter(
              new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.attribute")),
              new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("attribute"))
            ),
            new NamespaceFilter("http://java.sun.com/JSP/Page")
          ),
          2
        )
      ),
      simpleClassProvider
    );

    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[]{"variable-class"},
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(
            new OrFilter(
              new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.variable")),
              new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("variable"))
            ),
            new NamespaceFilter("http://java.sun.com/JSP/Page")
          ),
          2
        )
      ),
      simpleClassProvider
    );

    // The same page-directive filter as for extends, but the value is handed to the import-list
    // provider.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[]{"import"},
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(
            new OrFilter(
              new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.page")),
              new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("page"))
            ),
            new NamespaceFilter("http://java.sun.com/JSP/Page")
          ),
          2
        )
      ),
      new JspImportListReferenceProvider()
    );

    PsiReferenceProvider propertyProvider = new PropertiesReferenceProvider(true);
    // The filter comes from Holder, so property keys resolve only in "message" tags of the
    // namespaces it lists.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar, new String[]{"key"}, Holder.PROPERTIES_ELEMENT_FILTER,
      propertyProvider
    );

    // tagdir
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[]{"tagdir"},
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(
            new NamespaceFilter("http://java.sun.com/JSP/Page"),
            new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("taglib"))
          ),
          2
        )
      ),
      new TagdirReferenceProvider()
    );

    // uri
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[]{"uri"},
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(
            new NamespaceFilter("http://java.sun.com/JSP/Page"),
            new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("taglib"))
          ),
          2
        )
      ),
      new JspUriReferenceProvider()
    );

    // jsp beans
    JspReferencesProvider jspReferencesProvider = new JspReferencesProvider();

    // One provider serves all these attribute names on tags in the JSP namespace or either Struts
    // namespace, and it receives the value whatever the attribute name is.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[]{"fragment", "name", "property", "id", "name-given", "dynamic-attributes", "name-from-attribute"},
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(
            XmlTagFilter.INSTANCE,
            new NamespaceFilter("http://java.sun.com/JSP/Page", "http://struts.apache.org/tags-bean", "http://struts.apache.org/tags-logic")
          ),
          2
        )
      ),
      jspReferencesProvider
    );

    // var and varStatus are accepted on any prefixed tag in a JSP or JSPX file, whatever its
    // namespace, so custom tag libraries are covered too.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[]{"var", "varStatus"},
      new ScopeFilter(new ParentElementFilter(
        new AndFilter(
          XmlTagFilter.INSTANCE,
          new ElementFilter() {
            @Override
            public boolean isAcceptable(Object element, PsiElement context) {
              // The cast relies on XmlTagFilter, listed first in the AndFilter, having accepted
              // the element.
              XmlTag tag = (XmlTag)element;
              // For example, var on a tag written with the c prefix in a .jsp file is accepted,
              // while the same attribute on an unprefixed tag returns false.
              if (!tag.getNamespacePrefix().isEmpty()) {
                final PsiFile psiFile = tag.getContainingFile();
                return psiFile.getFileType() == NewJspFileType.INSTANCE || psiFile.getFileType() == JspxFileType.INSTANCE;
              }

              return false;
            }

            @Override
            public boolean isClassAcceptable(Class hintClass) {
              // Any class hint passes, so the check in isAcceptable decides alone.
              return true;
            }
          }
        ),
        2
      )),
      jspReferencesProvider
    );

    // With a null filter, a scope attribute on any tag reaches the bean provider, and the provider
    // has to reject values it does not handle.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[]{"scope"},
      null,
      jspReferencesProvider
    );

    // Tag references are added for the tag names listed in JspManagerImpl.myTagLibProviderNames,
    // but only in the namespaces from JspMetaDataContributor.TAGLIB_URIS.
    XmlUtil.registerXmlTagReferenceProvider(registrar, JspManagerImpl.myTagLibProviderNames,
                                            new NamespaceFilter(JspMetaDataContributor.TAGLIB_URIS), true, new TaglibReferenceProvider());

    // withSuperParent(2, ...) requires the value's grandparent, the directive itself, to be a
    // JspDirective, so a prefix attribute on an ordinary XML tag is skipped.
    registrar.registerReferenceProvider(XmlPatterns.xmlAttributeValue().withLocalName("prefix").withSuperParent(2, JspDirective.class),
                                        new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        final XmlAttributeValue attributeValue = (XmlAttributeValue)element;
        // A single reference spans the value text without its quotes, and its name is the unquoted
        // value, for example c for prefix="c".
        return new PsiReference[]{
          new SchemaPrefixReference(
            attributeValue,
            ElementManipulators.getValueTextRange(element),
            attributeValue.getValue(),
            null
          )
        };
      }
    });
  }

  /**
   * Holds the filter for message tags in the JSTL format, Struts bean and i18n namespaces, kept
   * apart so other code can use it as well.
   */
  public static final class Holder {
    public static final ScopeFilter PROPERTIES_ELEMENT_FILTER =
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(
            new OrFilter(
              new NamespaceFilter(XmlUtil.JSTL_FORMAT_URIS),
              new NamespaceFilter("http://struts.apache.org/tags-bean", "http://jakarta.apache.org/taglibs/i18n-1.0")
            ),
            new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("message"))
          ),
          2
        )
      );
  }
}
