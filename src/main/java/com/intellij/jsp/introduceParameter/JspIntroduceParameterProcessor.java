/*
 * Adds a named attribute to every tag that references a tag file, then declares that attribute
 * inside the file. findUsages collects references that resolve to the tag file. performRefactoring
 * sets the attribute with the given value on each referencing XmlTag, replaces the selection or
 * inserts at the caret with a substitution expression, commits the document and moves the caret to
 * the declaration point. It then starts a live template there with NAME predefined. Subclasses can
 * override the substitution, template, template properties and declaration offset.
 */
package com.intellij.jsp.introduceParameter;

import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.xml.XmlTag;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.usageView.BaseUsageViewDescriptor;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JspIntroduceParameterProcessor extends BaseRefactoringProcessor {

  protected final JspFile myTagFile;
  private final String myParameterName;
  private final String myParameterValue;
  protected Editor myEditor;

  public JspIntroduceParameterProcessor(JspFile tagFile, Editor editor, String parameterName, String parameterValue) {
    super(tagFile.getProject());
    myTagFile = tagFile;
    myEditor = editor;
    myParameterName = parameterName;
    myParameterValue = parameterValue;
  }

  @Override
  protected @NotNull UsageViewDescriptor createUsageViewDescriptor(final UsageInfo @NotNull [] usages) {
    return new BaseUsageViewDescriptor(new PsiElement[]{myTagFile});
  }

  @Override
  protected UsageInfo @NotNull [] findUsages() {
    // The synchronized list guards the adds in case the search calls the processor from more than
    // one thread.
    final List<UsageInfo> res = Collections.synchronizedList(new ArrayList<UsageInfo>());
    ReferencesSearch.search(myTagFile).forEach(new Processor<PsiReference>() {
      @Override
      public boolean process(PsiReference psiReference) {
        // A search hit counts as a usage only when it actually resolves to this tag file.
        if (psiReference.isReferenceTo(myTagFile)) {
          res.add(new UsageInfo(psiReference));
        }
        // Returning true lets the search continue through all results instead of stopping at the
        // first one.
        return true;
      }
    });
    return res.toArray(UsageInfo.EMPTY_ARRAY);
  }

  @Override
  protected void performRefactoring(UsageInfo @NotNull [] usages) {
    for (UsageInfo usage : usages) {
      PsiElement element = usage.getElement();
      // Usages whose element is not an XmlTag are left unchanged.
      if (element instanceof XmlTag) {
        ((XmlTag)element).setAttribute(myParameterName, myParameterValue);
      }
    }

    // The edits run inside a write action. The commit after insertion brings the PSI in line with
    // the text, so getDeclarationOffset reads directive tags that match the edited document.
    ApplicationManager.getApplication().runWriteAction(() -> {
      Document document = myEditor.getDocument();
      SelectionModel selectionModel = myEditor.getSelectionModel();

      int attrOffset;
      if (selectionModel.hasSelection()) {
        // The start offset is kept before the deletion so the substitution lands where the
        // selection began. For example, if 10..15 is selected and the parameter is "x", the five
        // characters are replaced by "${x}" starting at offset 10.
        attrOffset = selectionModel.getSelectionStart();
        document.deleteString(selectionModel.getSelectionStart(), selectionModel.getSelectionEnd());
      }
      else {
        attrOffset = myEditor.getCaretModel().getOffset();
      }
      document.insertString(attrOffset, getSubstitution(myParameterName));

      PsiDocumentManager.getInstance(myProject).commitDocument(document);

      int offset = getDeclarationOffset();
      myEditor.getCaretModel().moveToOffset(offset);
    });
    // The template starts at the caret position set inside the write action above, which is the
    // declaration offset.
    TemplateImpl template = getTemplate();
    template.setToReformat(true);
    template.setToIndent(true);
    final Map<String, String> predefinedValues = getTemplateProperties();
    TemplateManager.getInstance(myProject).startTemplate(myEditor, template, true, predefinedValues, null);
  }

  protected String getSubstitution(String paramName) {
    return "${" + paramName + "}";
  }

  protected Map<String, String> getTemplateProperties() {
    Map<String, String> macros = new HashMap<String, String>();
    macros.put("NAME", myParameterName);
    return macros;
  }

  protected int getDeclarationOffset() {
    // The parameter is declared after the last attribute directive, or after the last page
    // directive if there is none, or at offset 0 if neither exists.
    XmlTag lastAttr = ArrayUtil.getLastElement(myTagFile.getDirectiveTags(JspDirectiveKind.ATTRIBUTE, false));
    if (lastAttr == null) {
      lastAttr = ArrayUtil.getLastElement(myTagFile.getDirectiveTags(JspDirectiveKind.PAGE, false));
    }
    return lastAttr == null ? 0 : lastAttr.getTextRange().getEndOffset();
  }

  protected TemplateImpl getTemplate() {
    TemplateSettings templateSettings = TemplateSettings.getInstance();
    // This looks up the template with key "jspa" in the "JSP" group of the global template
    // settings.
    return templateSettings.getTemplate("jspa", "JSP");
  }

  @Override
  protected @NotNull String getCommandName() {
    return JavaeeJspBaseBundle.message("command.name.introduce.jsp.parameter");
  }

}
