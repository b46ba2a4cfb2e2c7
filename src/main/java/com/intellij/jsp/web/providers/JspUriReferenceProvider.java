/*
 * Gives each XML attribute value one reference from its text to a tag library descriptor, and
 * offers completion from the URIs known for the enclosing JSP file. UriReference resolves through
 * CachingReference, which calls resolveInner, and the lookup goes through JspManager for the
 * containing JSP file. URIs with the urn:jsptagdir: scheme are neither resolved nor offered.
 * Rename and rebind do nothing and return null.
 */
package com.intellij.jsp.web.providers;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.jsp.JspManager;
import com.intellij.jsp.web.JspManagerImpl;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.CachingReference;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class JspUriReferenceProvider extends PsiReferenceProvider {

  @Override
  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    if (element instanceof XmlAttributeValue) {
      return new PsiReference[]{new UriReference((XmlAttributeValue)element)};
    }
    return PsiReference.EMPTY_ARRAY;
  }

  static class UriReference extends CachingReference implements EmptyResolveMessageProvider {
    private final XmlAttributeValue myElement;

    UriReference(XmlAttributeValue element) {
      myElement = element;
    }

    @NotNull
    @Override
    public PsiElement getElement() {
      return myElement;
    }

    @NotNull
    @Override
    public String getUnresolvedMessagePattern() {
      return JavaeeJspBaseBundle.message("cannot.resolve.taglib.uri");
    }

    @NotNull
    @Override
    public TextRange getRangeInElement() {
      // The value range is in file offsets, so subtracting the element's own start makes it
      // relative. For example, an element at 100 with a value range of 101..110 becomes 1..10,
      // which leaves out the opening quote.
      return myElement.getValueTextRange().shiftRight(-myElement.getTextRange().getStartOffset());
    }

    @Override
    public PsiElement resolveInner() {
      // Indexes are unavailable in dumb mode, so resolution returns null until they are built.
      if (DumbService.isDumb(myElement.getProject())) return null;
      final String uri = getCanonicalText();
      // Tag-directory URIs name a directory of tag files rather than a TLD, so no descriptor
      // lookup is attempted.
      if (uri.startsWith("urn:jsptagdir:")) {
        return null;
      }
      final JspFile jspFile = JspPsiUtil.getJspFile(myElement.getContainingFile());
      return JspManager.getInstance(myElement.getProject()).getTldFileByUri(uri, jspFile);
    }

    @Override
    @NotNull
    public String getCanonicalText() {
      return myElement.getValue();
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
      return null;
    }

    @Override
    public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
      return null;
    }

    @Override
    public Object @NotNull [] getVariants() {
      final JspFile jspFile = JspPsiUtil.getJspFile(myElement.getContainingFile());
      // jspFile is dereferenced without a null check, so completion expects the attribute value to
      // sit inside a JSP file.
      final String[] possibleTldUris = JspManagerImpl.getInstance(jspFile.getProject()).getPossibleTldUris(jspFile);
      return ContainerUtil.mapNotNull(possibleTldUris, s -> s.startsWith("urn:jsptagdir:") ? null : s).toArray();
    }
  }
}
