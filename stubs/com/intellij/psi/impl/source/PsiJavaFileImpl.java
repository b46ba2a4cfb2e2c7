// Stand-in for the IDE host's Java file PSI. The stand-in has no Java parser: it reads the header
// of a file, that is the annotations of its package statement, its imports and the annotations and
// names of its top-level classes (annotation values are string literals or other expressions kept
// as text). Bodies are not read.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.java.PsiLiteralExpressionImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PsiJavaFileImpl extends PsiPlainTextFileImpl implements PsiJavaFile {
  private static final Pattern ANNOTATION = Pattern.compile("@\\s*([\\w.]+)\\s*(\\((?:[^()\"]|\"(?:[^\"\\\\]|\\\\.)*\")*\\))?");
  private static final Pattern PACKAGE = Pattern.compile("\\bpackage\\s+([\\w.]+)\\s*;");
  private static final Pattern IMPORT = Pattern.compile("\\bimport\\s+([\\w.]+)\\s*;");
  private static final Pattern CLASS = Pattern.compile("\\b(?:class|interface|enum|record)\\s+(\\w+)");
  private static final Pattern ATTRIBUTE = Pattern.compile("\\s*(?:(\\w+)\\s*=\\s*)?(\"(?:[^\"\\\\]|\\\\.)*\"|[^,]+)\\s*(?:,|$)");

  private final PsiPackageStatement myPackageStatement;
  private final PsiClass[] myClasses;

  public PsiJavaFileImpl(@NotNull PsiManager manager, @NotNull VirtualFile file, @NotNull CharSequence text) {
    super(manager, file, text);
    String source = text.toString().replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("//[^\n]*", " ");
    Map<String, String> imports = new HashMap<>();
    Matcher importMatcher = IMPORT.matcher(source);
    while (importMatcher.find()) imports.put(importMatcher.group(1).substring(importMatcher.group(1).lastIndexOf('.') + 1), importMatcher.group(1));

    Matcher packageMatcher = PACKAGE.matcher(source);
    String packageName = packageMatcher.find() ? packageMatcher.group(1) : "";
    Annotations packageAnnotations = new Annotations(this, packageMatcher.hitEnd() ? "" : source.substring(0, packageMatcher.start()), imports);
    myPackageStatement = packageName.isEmpty() ? null : new PackageStatement(this, packageName, packageAnnotations);

    List<PsiClass> classes = new ArrayList<>();
    int from = packageName.isEmpty() ? 0 : packageMatcher.end();
    Matcher importEnd = IMPORT.matcher(source);
    while (importEnd.find(from)) from = importEnd.end();
    Matcher classMatcher = CLASS.matcher(source);
    if (classMatcher.find(from)) {
      String qualifiedName = packageName.isEmpty() ? classMatcher.group(1) : packageName + "." + classMatcher.group(1);
      classes.add(new SourceClass(this, classMatcher.group(1), qualifiedName, new Annotations(this, source.substring(from, classMatcher.start()), imports)));
    }
    myClasses = classes.toArray(PsiClass.EMPTY_ARRAY);
  }

  @Override
  public @Nullable PsiPackageStatement getPackageStatement() {
    return myPackageStatement;
  }

  @Override
  public PsiClass @NotNull [] getClasses() {
    return myClasses.clone();
  }

  /** The annotations written in a part of the header, by qualified name (resolved through the imports). */
  private static final class Annotations extends Element implements PsiModifierList {
    private final Map<String, PsiAnnotation> myAnnotations = new LinkedHashMap<>();

    Annotations(PsiFile file, String text, Map<String, String> imports) {
      super(file);
      Matcher matcher = ANNOTATION.matcher(text);
      while (matcher.find()) {
        String name = imports.getOrDefault(matcher.group(1), matcher.group(1));
        String arguments = matcher.group(2) == null ? "" : matcher.group(2).substring(1, matcher.group(2).length() - 1).trim();
        myAnnotations.put(name, new Annotation(file, name, arguments));
      }
    }

    @Override
    public @Nullable PsiAnnotation findAnnotation(@NotNull String qualifiedName) {
      return myAnnotations.get(qualifiedName);
    }
  }

  private static final class Annotation extends Element implements PsiAnnotation {
    private final String myQualifiedName;
    private final Map<String, PsiAnnotationMemberValue> myValues = new HashMap<>();

    Annotation(PsiFile file, String qualifiedName, String arguments) {
      super(file);
      myQualifiedName = qualifiedName;
      Matcher matcher = ATTRIBUTE.matcher(arguments);
      while (!arguments.isEmpty() && matcher.find() && matcher.end() > matcher.start()) {
        String value = matcher.group(2).trim();
        myValues.put(matcher.group(1) == null ? "value" : matcher.group(1),
                     value.startsWith("\"") ? new PsiLiteralExpressionImpl(value) : new Expression(file, value));
        if (matcher.end() == arguments.length()) break;
      }
    }

    @Override
    public @Nullable String getQualifiedName() {
      return myQualifiedName;
    }

    @Override
    public @Nullable PsiAnnotationMemberValue findAttributeValue(@Nullable String attributeName) {
      return findDeclaredAttributeValue(attributeName);
    }

    @Override
    public @Nullable PsiAnnotationMemberValue findDeclaredAttributeValue(@Nullable String attributeName) {
      return myValues.get(attributeName == null ? "value" : attributeName);
    }
  }

  /** An attribute value that is no string literal, kept as its text. */
  private static final class Expression extends Element implements PsiExpression {
    private final String myText;

    Expression(PsiFile file, String text) {
      super(file);
      myText = text;
    }

    @Override
    public String getText() {
      return myText;
    }
  }

  private static final class PackageStatement extends Element implements PsiPackageStatement {
    private final String myPackageName;
    private final PsiModifierList myAnnotations;

    PackageStatement(PsiFile file, String packageName, PsiModifierList annotations) {
      super(file);
      myPackageName = packageName;
      myAnnotations = annotations;
    }

    @Override
    public @Nullable PsiModifierList getAnnotationList() {
      return myAnnotations;
    }

    @Override
    public String getPackageName() {
      return myPackageName;
    }
  }

  private static final class SourceClass extends Element implements PsiClass {
    private final String myName;
    private final String myQualifiedName;
    private final PsiModifierList myAnnotations;

    SourceClass(PsiFile file, String name, String qualifiedName, PsiModifierList annotations) {
      super(file);
      myName = name;
      myQualifiedName = qualifiedName;
      myAnnotations = annotations;
    }

    @Override
    public @Nullable String getQualifiedName() {
      return myQualifiedName;
    }

    @Override
    public @NotNull String getName() {
      return myName;
    }

    @Override
    public @Nullable PsiAnnotation getAnnotation(@NotNull String qualifiedName) {
      return myAnnotations.findAnnotation(qualifiedName);
    }

    @Override
    public boolean isInheritor(@NotNull PsiClass baseClass, boolean checkDeep) {
      return false;
    }

    @Override
    public PsiTypeParameter @NotNull [] getTypeParameters() {
      return new PsiTypeParameter[0];
    }

    @Override
    public PsiField @NotNull [] getFields() {
      return new PsiField[0];
    }

    @Override
    public PsiField @NotNull [] getAllFields() {
      return new PsiField[0];
    }

    @Override
    public PsiMethod @NotNull [] getMethods() {
      return new PsiMethod[0];
    }

    @Override
    public PsiMethod @NotNull [] getAllMethods() {
      return new PsiMethod[0];
    }

    @Override
    public PsiMethod @NotNull [] getConstructors() {
      return new PsiMethod[0];
    }

    @Override
    public @Nullable PsiField findFieldByName(@NotNull String name, boolean checkBases) {
      return null;
    }

    @Override
    public @Nullable PsiClass getContainingClass() {
      return null;
    }

    @Override
    public boolean isEnum() {
      return false;
    }

    @Override
    public boolean isRecord() {
      return false;
    }
  }

  /** A header element: it lies in the file, with no tree node of its own. */
  private abstract static class Element extends UserDataHolderBase implements PsiElement {
    private final PsiFile myFile;

    Element(PsiFile file) {
      myFile = file;
    }

    @Override
    public ASTNode getNode() {
      return null;
    }

    @Override
    public PsiElement getParent() {
      return myFile;
    }

    @Override
    public PsiFile getContainingFile() {
      return myFile;
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
    }
  }
}
