package com.intellij.jsp.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * What a declaration tag of a tag library descriptor (or a JSP directive) declares: its name is the
 * value of the sub-tag NAME_TAG, or of the attribute of that name when the declaration is a
 * directive.
 */
abstract class TldMetaData implements PsiMetaData {
  protected XmlTag myTag;
  private final @NonNls String myNameTag;

  TldMetaData(@NonNls String nameTag) {
    myNameTag = nameTag;
  }

  @Override
  public void init(PsiElement element) {
    // A document stands for its root tag.
    myTag = element instanceof XmlDocument document ? document.getRootTag() : (XmlTag)element;
  }

  @Override
  public PsiElement getDeclaration() {
    return myTag;
  }

  @Override
  public @Nullable String getName(PsiElement context) {
    return getName();
  }

  @Override
  public @Nullable String getName() {
    return getSubTagValue(myNameTag);
  }

  /** The trimmed value of the sub-tag, else of the attribute of that name; null when there is neither. */
  protected @Nullable String getSubTagValue(@NonNls String name) {
    if (myTag == null) return null;
    XmlTag subTag = myTag.findFirstSubTag(name);
    if (subTag != null) return subTag.getValue().getTrimmedText();
    return myTag.getAttributeValue(name);
  }
}
