package com.intellij.jsp.web.providers;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * References of the JSP beans and scripting variables in a page:
 * <ul>
 * <li>the names a tag declares ({@code id}, {@code var}, {@code varStatus}, {@code name-given},
 * {@code name-from-attribute}, {@code dynamic-attributes}) resolve to themselves;</li>
 * <li>{@code name} names a bean declared in the page by an {@code id} or {@code var};</li>
 * <li>{@code property} names a property of that bean's class ({@code useBean class} or {@code type}):
 * its getter, setter or field ({@code "*"}, all properties, resolves to nothing and is no error);</li>
 * <li>{@code fragment} names a fragment attribute of the tag file (its attribute directive);</li>
 * <li>{@code scope} is one of page, request, session, application.</li>
 * </ul>
 */
public class JspReferencesProvider extends PsiReferenceProvider {
  @NonNls private static final Set<String> DECLARATIONS = Set.of("id", "var", "varStatus", "name-given", "name-from-attribute",
                                                                 "dynamic-attributes");
  @NonNls private static final List<String> SCOPES = List.of("page", "request", "session", "application");

  @Override
  public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    if (!(element instanceof XmlAttributeValue value) || !(value.getParent() instanceof XmlAttribute attribute) ||
        !(element.getContainingFile() instanceof BaseJspFile)) {
      return PsiReference.EMPTY_ARRAY;
    }
    String name = attribute.getLocalName();
    // A value with scriptlet or EL code names nothing by itself.
    String text = value.getValue();
    if (text.contains("${") || text.contains("#{") || text.contains("<%")) return PsiReference.EMPTY_ARRAY;
    if (DECLARATIONS.contains(name)) return new PsiReference[]{new JspReference(value, name)};
    return switch (name) {
      case "name", "property", "fragment", "scope" -> new PsiReference[]{new JspReference(value, name)};
      default -> PsiReference.EMPTY_ARRAY;
    };
  }

  private static final class JspReference implements PsiReference, EmptyResolveMessageProvider {
    private final XmlAttributeValue myValue;
    private final String myAttributeName;

    JspReference(XmlAttributeValue value, String attributeName) {
      myValue = value;
      myAttributeName = attributeName;
    }

    @Override
    public @NotNull PsiElement getElement() {
      return myValue;
    }

    @Override
    public @NotNull TextRange getRangeInElement() {
      return ElementManipulators.getValueTextRange(myValue);
    }

    @Override
    public @Nullable PsiElement resolve() {
      String text = myValue.getValue();
      if (DECLARATIONS.contains(myAttributeName)) return myValue;
      return switch (myAttributeName) {
        case "name" -> findDeclaration(myValue.getContainingFile(), text, Set.of("id", "var"));
        case "property" -> resolveProperty(text);
        case "fragment" -> findDeclaration(myValue.getContainingFile(), text, Set.of("name"), "attribute");
        case "scope" -> SCOPES.contains(text) ? myValue : null;
        default -> null;
      };
    }

    /** The class of the bean named by the tag's name attribute (useBean class, else type). */
    private @Nullable PsiClass findBeanClass() {
      String bean = ((XmlTag)myValue.getParent().getParent()).getAttributeValue("name");
      if (bean == null) return null;
      PsiElement declaration = findDeclaration(myValue.getContainingFile(), bean, Set.of("id", "var"));
      if (declaration == null || !(declaration.getParent().getParent() instanceof XmlTag useBean)) return null;
      String className = useBean.getAttributeValue("class") != null ? useBean.getAttributeValue("class") : useBean.getAttributeValue("type");
      if (className == null) return null;
      return JavaPsiFacade.getInstance(myValue.getProject()).findClass(className, myValue.getResolveScope());
    }

    /** The getter, setter or field of the property in the bean's class. */
    private @Nullable PsiElement resolveProperty(String property) {
      if (property.isEmpty() || property.equals("*")) return null;
      PsiClass beanClass = findBeanClass();
      if (beanClass == null) return null;
      String capitalized = Character.toUpperCase(property.charAt(0)) + property.substring(1);
      for (String accessor : List.of("get" + capitalized, "is" + capitalized, "set" + capitalized)) {
        PsiMethod[] methods = beanClass.findMethodsByName(accessor, true);
        if (methods.length > 0) return methods[0];
      }
      return beanClass.findFieldByName(property, true);
    }

    /** The scopes; for a property, those the bean's getters (getProperty) or setters (setProperty) give. */
    @Override
    public Object @NotNull [] getVariants() {
      if (myAttributeName.equals("scope")) return SCOPES.toArray();
      if (!myAttributeName.equals("property")) return EMPTY_ARRAY;
      PsiClass beanClass = findBeanClass();
      if (beanClass == null) return EMPTY_ARRAY;
      boolean readable = !"setProperty".equals(((XmlTag)myValue.getParent().getParent()).getLocalName());
      List<JspPropertyResultLookupValue> variants = new ArrayList<>();
      for (PsiMethod method : beanClass.getAllMethods()) {
        if (readable ? PropertyUtilBase.isSimplePropertyGetter(method) : PropertyUtilBase.isSimplePropertySetter(method)) {
          variants.add(new JspPropertyResultLookupValue(method, readable));
        }
      }
      return variants.toArray();
    }

    @Override
    public @NotNull String getUnresolvedMessagePattern() {
      return JavaeeJspBaseBundle.message(switch (myAttributeName) {
        case "property" -> "jsp.unresolved.bean.property";
        case "fragment" -> "jsp.unresolved.fragment";
        case "scope" -> "jsp.unknown.scope";
        default -> "jsp.unresolved.bean";
      });
    }
  }

  /** The first value of one of the attributes that equals NAME in the file (on a tag of TAG_NAME's local name, when given). */
  private static @Nullable XmlAttributeValue findDeclaration(PsiFile file, String name, Set<String> attributes, String... tagName) {
    XmlAttributeValue[] found = new XmlAttributeValue[1];
    file.accept(new XmlRecursiveElementVisitor() {
      @Override
      public void visitXmlAttribute(@NotNull XmlAttribute attribute) {
        if (found[0] == null && attributes.contains(attribute.getLocalName()) && name.equals(attribute.getValue()) &&
            (tagName.length == 0 || tagName[0].equals(attribute.getParent().getLocalName()))) {
          found[0] = attribute.getValueElement();
        }
        super.visitXmlAttribute(attribute);
      }
    });
    return found[0];
  }
}
