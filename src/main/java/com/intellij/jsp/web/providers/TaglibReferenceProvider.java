/*
 * Supplies references inside taglib descriptor tags. Name tags resolve to their enclosing tag,
 * path and source tags become file references, and function-signature tags resolve to a Java
 * method. MethodReference finds the class through the last reference of the sibling function-class
 * tag and requires it to be public. It then matches methods by the name from the parent tag's
 * FunctionDescriptor, by public static modifiers, and by parameter and return types. Each failed
 * step records a reason that getUnresolvedMessagePattern reports, while rename and completion
 * build signature text from the same descriptor or class.
 */
package com.intellij.jsp.web.providers;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.XmlValueReference;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaglibReferenceProvider extends PsiReferenceProvider {

  @Override
  public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    PsiReference[] result;
    // The cast requires that only XmlTag elements are passed in; any other element throws
    // ClassCastException.
    XmlTag tag = (XmlTag)element;
    @NonNls String elementName = tag.getLocalName();

    switch (elementName) {
      case "name-given":
      case "function-name":
      case "tag-name":
        result = new PsiReference[]{new NameReference(tag)};
        break;
      case "function-signature":
        result = new PsiReference[]{new MethodReference(tag)};
        break;
      case "path":
      case "source":
        // The trimmed value text is split into file references, offset by the start of the tag's
        // value range so each reference lands inside the tag.
        result =
          new FileReferenceSet(tag.getValue().getText().trim(), tag, ElementManipulators.getValueTextRange(tag).getStartOffset(), this, true).getAllReferences();
        break;
      default:
        result = PsiReference.EMPTY_ARRAY;
        break;
    }
    return result;
  }

  static class NameReference extends XmlValueReference {

    protected NameReference(final XmlTag tag) {
      super(tag);
    }

    @Override
    public @Nullable PsiElement resolve() {
      // A name tag resolves to its enclosing tag, which then serves as the target for usages and
      // renames.
      return myTag.getParent();
    }

    @Override
    public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
      // Only the tag text is rewritten; null is returned instead of the updated element.
      replaceContent(newElementName);
      return null;
    }

    @Override
    public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
      // Binding leaves the tag unchanged.
      return null;
    }
  }

  public static class MethodReference extends XmlValueReference implements EmptyResolveMessageProvider {

    /**
     * Set step by step by resolve(), so after a failed resolve it holds the reason for that
     * failure, and an empty string after a success.
     */
    private @InspectionMessage String myUnresolvedMessage;

    MethodReference(final XmlTag tag) {
      super(tag);
    }

    /**
     * Takes the last reference of the first function-class sub-tag, the one on the final segment
     * of the class name. Returns null if the parent is not a tag, there is no such sub-tag, it has
     * no references, or the last one is not a JavaClassReference.
     */
    private JavaClassReference findFunctionClassReference() {
      final PsiElement parent = myTag.getParent();
      if (parent instanceof XmlTag) {
        final XmlTag tag = (XmlTag)parent;
        XmlTag clazzTag = tag.findFirstSubTag("function-class");
        if (clazzTag != null) {
          final PsiReference[] references = clazzTag.getReferences();
          if (references.length > 0) {
            final PsiReference lastReference = references[references.length - 1];
            if (lastReference instanceof JavaClassReference) return (JavaClassReference)lastReference;
          }
        }
      }
      return null;
    }

    /**
     * Null when no class reference is found or it does not resolve to a class.
     */
    private PsiClass resolveClass() {
      final JavaClassReference lastReference = findFunctionClassReference();
      if (lastReference != null) {
        final PsiElement psiElement = lastReference.resolve();
        if (psiElement instanceof PsiClass) return (PsiClass)psiElement;
      }
      return null;
    }

    @Override
    public @Nullable PsiElement resolve() {
      PsiClass clazz;
      // Each check sets its message before it can fail, so whichever step returns null leaves its
      // own reason behind.
      myUnresolvedMessage = JavaeeJspBaseBundle.message("jsp.taglib.method.reference.error.class.is.not.valid");
      if ((clazz = resolveClass()) == null) return null;
      if (!clazz.hasModifierProperty(PsiModifier.PUBLIC)) {
        myUnresolvedMessage = JavaeeJspBaseBundle.message("jsp.taglib.method.reference.error.class.is.not.public");
        return null;
      }

      // The function name and declared types come from the parent tag's FunctionDescriptor, not
      // from this tag's text.
      final PsiMetaData metaData = ((XmlTag)myTag.getParent()).getMetaData();
      if (metaData instanceof FunctionDescriptor) {
        final FunctionDescriptor functionDescriptor = (FunctionDescriptor)metaData;
        // false limits the search to methods declared in the class itself, leaving out inherited
        // ones.
        final PsiMethod[] methodsByName = clazz.findMethodsByName(functionDescriptor.getFunctionName(), false);
        // With no method of that name the message says so. Otherwise the modifier message stays
        // unless a public static candidate is reached.
        myUnresolvedMessage = methodsByName.length == 0 ? JavaeeJspBaseBundle.message("jsp.taglib.method.reference.error.no.such.method") :
                           JavaeeJspBaseBundle.message("jsp.taglib.method.reference.error.method.should.be.public.or.static");
        for (PsiMethod psiMethod : methodsByName) {
          if (psiMethod.hasModifierProperty(PsiModifier.STATIC) &&
              psiMethod.hasModifierProperty(PsiModifier.PUBLIC)
            ) {
            final PsiParameter[] parameters = psiMethod.getParameterList().getParameters();
            myUnresolvedMessage = JavaeeJspBaseBundle.message("jsp.taglib.method.reference.error.signature.is.different");
            // A count mismatch skips to the next method of the same name, so overloads are tried
            // in turn.
            if (parameters.length == functionDescriptor.getParameterCount()) {
              boolean matched = true;
              int j = 0;
              // Declared parameter types are compared with the method's canonical parameter types
              // pairwise in order, stopping at the first mismatch.
              for (final String parameterType : functionDescriptor.getFunctionParameters()) {
                if (!isSameType(parameterType, parameters[j].getType().getCanonicalText())) {
                  matched = false;
                  break;
                }
                j++;
              }

              if (matched) {
                // The first overload whose parameters match decides the outcome: a wrong return
                // type ends resolution rather than trying further overloads.
                if (isSameType(functionDescriptor.getFunctionReturnType(), psiMethod.getReturnType().getCanonicalText())) {
                  // An empty message marks success.
                  myUnresolvedMessage = "";
                  return psiMethod;
                }
                else {
                  myUnresolvedMessage = JavaeeJspBaseBundle.message("jsp.taglib.method.reference.error.different.return.type");
                  return null;
                }
              }
            }
          }
        }
      }
      return null;
    }

    // Also accepts a parameterized type whose raw form equals the declared type.
    private static boolean isSameType(final String functionReturnType, final String returnTypeText) {
      // For declared java.util.List and text java.util.List<java.lang.String>, the prefix matches,
      // the char at index 14 is '<' and the last char is '>', so the result is true. Equal strings
      // short-circuit at the first clause, so charAt is only reached on a longer text.
      return functionReturnType.equals(returnTypeText) ||
             returnTypeText.startsWith(functionReturnType) &&
             returnTypeText.charAt(functionReturnType.length()) == '<' &&
             returnTypeText.charAt(returnTypeText.length() - 1) == '>'
        ;
    }

    @Override
    public PsiElement handleElementRename(final @NotNull String newElementName) throws IncorrectOperationException {
      final PsiMetaData metaData = ((XmlTag)myTag.getParent()).getMetaData();
      if (metaData instanceof FunctionDescriptor) {
        final FunctionDescriptor descriptor = (FunctionDescriptor)metaData;
        // Keeps the declared return and parameter types and swaps in the new name. For example,
        // return type int, parameters java.lang.String and int, and name size2 give "int
        // size2(java.lang.String,int)", without the original spacing. Without a FunctionDescriptor
        // the tag is left unchanged.
        StringBuilder newsignature = new StringBuilder(descriptor.getFunctionSignature().length());
        newsignature.append(descriptor.getFunctionReturnType()).append(" ").append(newElementName).append('(');
        boolean first = true;
        for (String parameterType : descriptor.getFunctionParameters()) {
          if (!first) {
            newsignature.append(',');
          }
          first = false;
          newsignature.append(parameterType);
        }
        newsignature.append(')');

        replaceContent(newsignature.toString());
      }
      return null;
    }

    @Override
    public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
      JavaClassReference javaClassReference = findFunctionClassReference();
      if(javaClassReference != null) {
        // For a method, the parent is its containing class, so the function-class tag is rebound
        // to that class.
        javaClassReference.bindToElement(element.getParent());
      }
      return null;
    }

    @Override
    public Object @NotNull [] getVariants() {
      final PsiClass psiClass = resolveClass();
      // Completion is offered only when function-class resolves to a public class; otherwise the
      // result is empty.
      if (psiClass != null && psiClass.hasModifierProperty(PsiModifier.PUBLIC)) {
        // Unlike resolve, getAllMethods also includes inherited methods.
        final PsiMethod[] allMethods = psiClass.getAllMethods();
        List<String> candidates = new ArrayList<>(1);
        for (PsiMethod method : allMethods) {
          if (method.hasModifierProperty(PsiModifier.PUBLIC) &&
              method.hasModifierProperty(PsiModifier.STATIC)) {
            StringBuilder signature = new StringBuilder();
            final PsiType returnType = method.getReturnType();

            // Type arguments are stripped to the raw form isSameType accepts, so
            // java.util.List<java.lang.String> is offered as java.util.List.
            signature.append(buildTypeImage(returnType));
            signature.append(" ");
            signature.append(method.getName());
            signature.append("(");

            boolean first = true;
            for (PsiParameter parameter : method.getParameterList().getParameters()) {
              if (!first) {
                signature.append(",");
              }
              signature.append(buildTypeImage(parameter.getType()));
              first = false;
            }

            signature.append(")");
            candidates.add(signature.toString());
          }
        }
        return ArrayUtilRt.toStringArray(candidates);
      }
      return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
    }

    /**
     * Cuts the canonical text at the first '<', dropping type arguments; null input gives null.
     */
    private static String buildTypeImage(PsiType returnType) {
      if (returnType == null) return null;

      String image = returnType.getCanonicalText();
      final int gt = image.indexOf('<');
      if (gt != -1) {
        image = image.substring(0, gt);
      }
      return image;
    }

    @Override
    public @NotNull String getUnresolvedMessagePattern() {
      // Returns whatever the most recent resolve() call recorded.
      return myUnresolvedMessage;
    }

  }
}
