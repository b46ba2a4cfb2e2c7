/*
 * Reports custom JSP tags whose body breaks the content type declared by their tag descriptor, and
 * offers a quick fix for each problem. The visitor checks every visited tag: a tag declared empty
 * is flagged when its body holds real text or foreign tags, and it gets a collapse-tag fix. A
 * scriptless tag has each of its direct scriptlet children flagged, each with a fix that deletes
 * scriptlets. The two paths share no state; each problem is registered straight into the holder.
 */
package com.intellij.jsp.web.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.XmlSuppressableInspectionTool;
import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.jsp.impl.CustomTagDescriptorBase;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.source.jsp.jspXml.JspScriptlet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.util.CollapseTagIntention;

import org.jetbrains.annotations.NotNull;

public final class JspTagBodyContentInspection extends XmlSuppressableInspectionTool {

    @Override
    public @NotNull PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
        return new XmlElementVisitor() {
            @Override
            public void visitXmlTag(@NotNull XmlTag tag) {
                XmlElementDescriptor descriptor = tag.getDescriptor();
                // Only custom tags are checked; a null descriptor also fails the instanceof test,
                // so tags without a descriptor are skipped.
                if (!(descriptor instanceof CustomTagDescriptorBase)) return;
                switch (descriptor.getContentType()) {
                    case XmlElementDescriptor.CONTENT_TYPE_EMPTY:
                        // A self-closed tag has no body, so it is never flagged; otherwise the
                        // lambda scans the body's children, and the first offending child is
                        // enough to report the whole tag.
                        if (!tag.isEmpty() && ContainerUtil.find(tag.getValue().getChildren(), (XmlTagChild tagChild) -> {
                            // Text made only of whitespace or line breaks is tolerated, so a tag
                            // written as an open and close pair split across lines is not flagged.
                            if (tagChild instanceof XmlText && !StringUtil.isEmptyOrSpaces(((XmlText)tagChild).getValue())) return true;
                            // Child tags in the JSP page namespace are allowed inside an
                            // empty-content tag; any other child tag counts as content.
                            if (tagChild instanceof XmlTag && !"http://java.sun.com/JSP/Page".equals(((XmlTag)tagChild).getNamespace()))
                                return true;
                            return false;
                        }) != null) {
                            holder.registerProblem(tag, JavaeeJspBaseBundle.message(
                              "inspection.message.no.content.allowed.inside.tags.with.empty.content.type"),
                                                   new CollapseTagIntention() {
                                                       // Forcing availability to true makes the collapse
                                                       // fix show up for this problem whatever check the
                                                       // base intention would make on its own.
                                                       @Override
                                                       public boolean isAvailable(@NotNull Project project,
                                                                                  Editor editor,
                                                                                  PsiFile file) {
                                                           return true;
                                                       }
                                                   });
                        }
                        break;
                    // scriptless content type
                    case CustomTagDescriptorBase.CONTENT_TYPE_SCRIPTLESS:
                        // Only direct children are collected, so scriptlets nested deeper inside
                        // other tags are not reported here; the call returns null rather than an
                        // empty array when there are none.
                        JspScriptlet[] scripts = PsiTreeUtil.getChildrenOfType(tag, JspScriptlet.class);
                        if (scripts != null) {
                            for (JspScriptlet scriptlet : scripts) {
                                // One problem is registered per scriptlet, each with its own fix
                                // instance.
                                holder.registerProblem(scriptlet, JavaeeJspBaseBundle.message(
                                  "inspection.message.scripting.not.allowed.inside.tags.with.scriptless.content.type"),
                                                       new RemoveScriptletsFix());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Deletes scriptlets from the tag that holds the flagged one; it works on the tree at apply
     * time, not on a list captured when the problem was found.
     */
    private static class RemoveScriptletsFix implements LocalQuickFix {

        @Override
        public @NotNull
        String getFamilyName() {
            return JavaeeJspBaseBundle.message("intention.family.name.remove.scriptlet.s");
        }

        @Override
        public void applyFix(@NotNull Project project, @NotNull final ProblemDescriptor descriptor) {
            final PsiElement element = descriptor.getPsiElement();

            // PSI changes must run inside a write command; passing the containing file ties the
            // edit to that file for undo.
            WriteCommandAction.writeCommandAction(project, element.getContainingFile()).run(() -> {
                // The flagged element is a scriptlet, so its parent is the enclosing tag; applying
                // the fix from any one problem removes every direct scriptlet child of that tag,
                // not only the flagged one.
                JspScriptlet[] scripts = PsiTreeUtil.getChildrenOfType(element.getParent(), JspScriptlet.class);
                assert scripts != null;
                for (JspScriptlet script : scripts) {
                    script.delete();
                }
            });
        }
    }
}
