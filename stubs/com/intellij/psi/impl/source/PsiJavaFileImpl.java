// Stand-in for the IDE host's Java file PSI: the source is read by the JDK's own parser (com.sun.source)
// and turned into classes with their fields, annotations on classes, fields and methods, and the
// attribute values of those annotations, each with its text range. Names in types and annotations are
// qualified as Java resolves them (see qualify), when asked for, so that a file sees the classes of the
// files the project holds by then. The files a
// project holds are what JavaPsiFacade finds classes in. A file read from disk through PsiManager
// (new PsiJavaFileImpl(manager, file, text)) is read the same way, with its package statement and the
// annotations on it, but is not one of the project's files. Methods have their parameters and raw return
// type; method bodies are not read.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiPackageStatement;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.sun.source.tree.AnnotationTree;
import com.sun.source.tree.AssignmentTree;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.ExpressionTree;
import com.sun.source.tree.ImportTree;
import com.sun.source.tree.LiteralTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.ModifiersTree;
import com.sun.source.tree.PackageTree;
import com.sun.source.tree.ParameterizedTypeTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.TypeParameterTree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.SourcePositions;
import com.sun.source.util.Trees;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PsiJavaFileImpl extends PsiElementBase implements PsiJavaFile {
  private static final Map<Project, List<PsiJavaFileImpl>> ourFiles = Collections.synchronizedMap(new WeakHashMap<>());
  private static final Set<String> PRIMITIVES = Set.of("boolean", "byte", "short", "char", "int", "long", "float", "double");
  private static final Set<String> JDK_PACKAGES = java.lang.module.ModuleFinder.ofSystem().findAll().stream()
    .flatMap(module -> module.descriptor().packages().stream()).collect(java.util.stream.Collectors.toSet());
  private static final FileType JAVA_FILE_TYPE = com.intellij.ide.highlighter.JavaFileType.INSTANCE;

  private final PsiManager myManager;
  private final String myName;
  private final String myText;
  private final String myPackageName;
  private final Map<String, String> myImports = new HashMap<>();
  /** The packages (or classes) of the on-demand imports, in their order. */
  private final List<String> myOnDemandImports = new ArrayList<>();
  private final Map<String, String> myDeclared = new HashMap<>();
  private final List<JavaElement> myChildren = new ArrayList<>();
  private final List<PsiClass> myClasses = new ArrayList<>();
  private final VirtualFile myVirtualFile;
  private final PackageStatementImpl myPackageStatement;

  private PsiJavaFileImpl(@NotNull PsiManager manager, @NotNull String name, @Nullable VirtualFile virtualFile, @NotNull String text,
                          @NotNull Parsed parsed) {
    CompilationUnitTree unit = parsed.unit();
    SourcePositions positions = parsed.positions();
    myManager = manager;
    myName = name;
    myVirtualFile = virtualFile;
    myText = text;
    myPackageName = unit.getPackageName() == null ? "" : unit.getPackageName().toString();
    for (ImportTree tree : unit.getImports()) {
      String imported = tree.getQualifiedIdentifier().toString();
      if (tree.isStatic()) continue;
      if (imported.endsWith(".*")) myOnDemandImports.add(imported.substring(0, imported.length() - 2));
      else myImports.put(imported.substring(imported.lastIndexOf('.') + 1), imported);
    }
    for (Tree tree : unit.getTypeDecls()) {
      if (tree instanceof ClassTree classTree) declare(classTree, myPackageName.isEmpty() ? "" : myPackageName + ".");
    }
    myPackageStatement = unit.getPackage() == null ? null : new PackageStatementImpl(this, unit.getPackage(), unit, positions);
    if (myPackageStatement != null) myChildren.add(myPackageStatement);
    for (Tree tree : unit.getTypeDecls()) {
      if (tree instanceof ClassTree classTree) {
        myChildren.add(new ClassImpl(this, null, classTree, myPackageName.isEmpty() ? "" : myPackageName + ".", unit, positions));
      }
    }
  }

  /** Reads a Java file from disk; it is not added to the project's files. */
  public PsiJavaFileImpl(@NotNull PsiManager manager, @NotNull VirtualFile file, @NotNull CharSequence text) {
    this(manager, file.getName(), file, text.toString(), parse(file.getName(), text.toString()));
  }

  /** Parses a Java source into a file of the project; its classes are found through JavaPsiFacade from then on. */
  public static @NotNull PsiJavaFileImpl create(@NotNull Project project, @NotNull String name, @NotNull String text) {
    PsiJavaFileImpl file = new PsiJavaFileImpl(PsiManager.getInstance(project), name, null, text, parse(name, text));
    ourFiles.computeIfAbsent(project, p -> Collections.synchronizedList(new ArrayList<>())).add(file);
    return file;
  }

  private record Parsed(CompilationUnitTree unit, SourcePositions positions) {
  }

  private static @NotNull Parsed parse(@NotNull String name, @NotNull String text) {
    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    JavaFileObject source = new SimpleJavaFileObject(URI.create("string:///" + name), JavaFileObject.Kind.SOURCE) {
      @Override
      public CharSequence getCharContent(boolean ignoreEncodingErrors) {
        return text;
      }
    };
    JavacTask task = (JavacTask)compiler.getTask(null, null, diagnostic -> {}, List.of("-proc:none", "-XDallowStringFolding=false"), null, List.of(source));
    try {
      CompilationUnitTree unit = task.parse().iterator().next();
      return new Parsed(unit, Trees.instance(task).getSourcePositions());
    }
    catch (IOException e) {
      throw new IllegalStateException("Cannot parse " + name, e);
    }
  }

  /** The Java files the project holds. */
  public static @NotNull List<PsiJavaFileImpl> getFiles(@NotNull Project project) {
    return List.copyOf(ourFiles.getOrDefault(project, List.of()));
  }

  /**
   * A new view provider is built on every call, unlike IntelliJ, where a file keeps the view
   * provider it was created with.
   */
  @Override
  public @NotNull com.intellij.psi.FileViewProvider getViewProvider() {
    return new com.intellij.psi.FileViewProvider(getManager(), getName(), com.intellij.lang.Language.ANY, myText, getVirtualFile());
  }

  /** The file on disk this source was read from or is named after. */
  @Override
  public @NotNull VirtualFile getVirtualFile() {
    return myVirtualFile != null ? myVirtualFile : new VirtualFile(Path.of(myName));
  }

  /** The classes of this file, nested ones included. */
  @Override
  public PsiClass @NotNull [] getClasses() {
    return myClasses.toArray(PsiClass[]::new);
  }

  @Override
  public @Nullable PsiPackageStatement getPackageStatement() {
    return myPackageStatement;
  }

  public @NotNull String getPackageName() {
    return myPackageName;
  }

  /** The qualified name a name written in this file stands for. */
  /** Keeps the qualified names of the classes the file declares, nested ones included, by their simple names. */
  private void declare(@NotNull ClassTree tree, @NotNull String prefix) {
    String qualifiedName = prefix + tree.getSimpleName();
    myDeclared.putIfAbsent(tree.getSimpleName().toString(), qualifiedName);
    for (Tree member : tree.getMembers()) {
      if (member instanceof ClassTree nested) declare(nested, qualifiedName + ".");
    }
  }

  /**
   * The qualified name a simple name written in the file stands for, as Java resolves it: its single-type imports, its
   * classes, a class of its package, then a class of its on-demand imports (java.lang last) that the project's files or
   * the JDK hold. A name none of them holds is taken from the first on-demand import of a library (a package no file of
   * the project is in and not the JDK's: its classes can't be listed here), else from the file's package.
   */
  public @NotNull String qualify(@NotNull String written) {
    if (written.contains(".")) return written;
    String imported = myImports.get(written);
    if (imported != null) return imported;
    String declared = myDeclared.get(written);
    if (declared != null) return declared;
    String own = myPackageName.isEmpty() ? written : myPackageName + "." + written;
    JavaPsiFacade facade = JavaPsiFacade.getInstance(getProject());
    if (facade.findClass(own, getResolveScope()) != null) return own;
    List<String> onDemand = new ArrayList<>(myOnDemandImports);
    onDemand.add("java.lang");
    for (String container : onDemand) {
      if (facade.findClass(container + "." + written, getResolveScope()) != null) return container + "." + written;
    }
    for (String container : myOnDemandImports) {
      boolean listed = JDK_PACKAGES.contains(container) || facade.findClass(container, getResolveScope()) != null ||
                       getFiles(getProject()).stream().anyMatch(file -> file.getPackageName().equals(container));
      if (!listed) return container + "." + written;
    }
    return own;
  }

  /**
   * A Java file has no syntax node in this stub, so this is null, unlike IntelliJ, where a Java
   * file's node is its file element.
   */
  @Override
  public ASTNode getNode() {
    return null;
  }

  /**
   * Only visitElement is called here, unlike IntelliJ, where a Java file sends a
   * JavaElementVisitor to visitJavaFile and any other visitor to visitFile.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  /**
   * Null in this stub, unlike IntelliJ, where a file's parent is the directory that holds it.
   */
  @Override
  public @Nullable PsiElement getParent() {
    return null;
  }

  /**
   * The children are only the package statement and the top-level classes, unlike IntelliJ, where
   * a Java file's children also include its import list, comments and whitespace.
   */
  @Override
  public PsiElement @NotNull [] getChildren() {
    return myChildren.toArray(EMPTY_ARRAY);
  }

  @Override
  public @Nullable PsiElement getFirstChild() {
    return myChildren.isEmpty() ? null : myChildren.get(0);
  }

  @Override
  public String getText() {
    return myText;
  }

  @Override
  public TextRange getTextRange() {
    return new TextRange(0, myText.length());
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public @NotNull com.intellij.lang.Language getLanguage() {
    return com.intellij.lang.java.JavaLanguage.INSTANCE;
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @Override
  public @NotNull FileType getFileType() {
    return JAVA_FILE_TYPE;
  }

  @Override
  public @NotNull PsiFile getOriginalFile() {
    return this;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return "PsiJavaFile:" + myName;
  }

  /** An element of the file: a range of its text under a parent. */
  private abstract static class JavaElement extends PsiElementBase {
    final PsiJavaFileImpl myFile;
    final PsiElement myParent;
    final int myStart;
    final int myEnd;
    final List<JavaElement> myChildren = new ArrayList<>();

    JavaElement(@NotNull PsiJavaFileImpl file, @Nullable PsiElement parent, @NotNull Tree tree, @NotNull CompilationUnitTree unit,
                @NotNull SourcePositions positions) {
      myFile = file;
      myParent = parent == null ? file : parent;
      myStart = (int)positions.getStartPosition(unit, tree);
      myEnd = (int)positions.getEndPosition(unit, tree);
    }

    @Override
    public ASTNode getNode() {
      return null;
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      visitor.visitElement(this);
    }

    @Override
    public @Nullable PsiElement getParent() {
      return myParent;
    }

    @Override
    public PsiElement @NotNull [] getChildren() {
      return myChildren.toArray(EMPTY_ARRAY);
    }

    @Override
    public @Nullable PsiElement getFirstChild() {
      return myChildren.isEmpty() ? null : myChildren.get(0);
    }

    @Override
    public String getText() {
      return myFile.myText.substring(myStart, myEnd);
    }

    @Override
    public TextRange getTextRange() {
      return new TextRange(myStart, myEnd);
    }

    @Override
    public int getTextLength() {
      return myEnd - myStart;
    }

    @Override
    public PsiFile getContainingFile() {
      return myFile;
    }

    @Override
    public PsiManager getManager() {
      return myFile.myManager;
    }

    @Override
    public @NotNull com.intellij.lang.Language getLanguage() {
      return com.intellij.lang.java.JavaLanguage.INSTANCE;
    }

    @Override
    public @Nullable PsiElement getNextSibling() {
      PsiElement[] siblings = myParent.getChildren();
      for (int i = 0; i < siblings.length - 1; i++) {
        if (siblings[i] == this) return siblings[i + 1];
      }
      return null;
    }

    void addAnnotations(@NotNull ModifiersTree modifiers, @NotNull CompilationUnitTree unit, @NotNull SourcePositions positions) {
      for (AnnotationTree annotation : modifiers.getAnnotations()) {
        myChildren.add(new AnnotationImpl(myFile, this, annotation, unit, positions));
      }
    }

    public @Nullable PsiAnnotation findAnnotation(@NotNull String qualifiedName) {
      for (JavaElement child : myChildren) {
        if (child instanceof PsiAnnotation annotation && qualifiedName.equals(annotation.getQualifiedName())) return annotation;
      }
      return null;
    }

    @Override
    public String toString() {
      return getClass().getSimpleName().replace("Impl", "") + ":" + getText();
    }
  }

  /** The package statement with the annotations on it; it is its own annotation list. */
  private static final class PackageStatementImpl extends JavaElement implements PsiPackageStatement, PsiModifierList {
    PackageStatementImpl(@NotNull PsiJavaFileImpl file, @NotNull PackageTree tree, @NotNull CompilationUnitTree unit,
                         @NotNull SourcePositions positions) {
      super(file, null, tree, unit, positions);
      for (AnnotationTree annotation : tree.getAnnotations()) {
        myChildren.add(new AnnotationImpl(file, this, annotation, unit, positions));
      }
    }

    @Override
    public @Nullable PsiModifierList getAnnotationList() {
      return this;
    }

    @Override
    public String getPackageName() {
      return myFile.myPackageName;
    }
  }

  private static final class ClassImpl extends JavaElement implements PsiClass {
    private final String myQualifiedName;
    private final String myName;
    /** The extended and implemented types as written; their names are qualified when asked for, once the project holds its files. */
    private final List<Tree> mySuperTrees = new ArrayList<>();
    private final List<PsiTypeParameter> myTypeParameters = new ArrayList<>();
    /** The names of the type parameters in scope in the class: its own and those of the classes around it. */
    private final Set<String> myTypeParameterNames = new java.util.HashSet<>();
    private final Tree.Kind myKind;
    private final List<String> myModifiers = new ArrayList<>();

    ClassImpl(@NotNull PsiJavaFileImpl file, @Nullable PsiElement parent, @NotNull ClassTree tree, @NotNull String prefix,
              @NotNull CompilationUnitTree unit, @NotNull SourcePositions positions) {
      super(file, parent, tree, unit, positions);
      myName = tree.getSimpleName().toString();
      myQualifiedName = prefix + myName;
      myKind = tree.getKind();
      tree.getModifiers().getFlags().forEach(flag -> myModifiers.add(flag.toString().toLowerCase(Locale.ROOT)));
      file.myClasses.add(this);
      if (tree.getExtendsClause() != null) mySuperTrees.add(tree.getExtendsClause());
      mySuperTrees.addAll(tree.getImplementsClause());
      if (parent instanceof ClassImpl outer) myTypeParameterNames.addAll(outer.myTypeParameterNames);
      for (TypeParameterTree parameter : tree.getTypeParameters()) myTypeParameterNames.add(parameter.getName().toString());
      addAnnotations(tree.getModifiers(), unit, positions);
      for (TypeParameterTree parameter : tree.getTypeParameters()) {
        myTypeParameters.add(new TypeParameterImpl(file, this, parameter, unit, positions, myTypeParameterNames));
      }
      for (Tree member : tree.getMembers()) {
        if (member instanceof VariableTree variable) {
          // the components of a record stand in its body as private final fields
          myChildren.add(myKind == Tree.Kind.RECORD && !variable.getModifiers().getFlags().contains(javax.lang.model.element.Modifier.STATIC)
                         ? new RecordComponentImpl(file, this, variable, unit, positions)
                         : new FieldImpl(file, this, variable, unit, positions));
        }
        else if (member instanceof MethodTree method) {
          myChildren.add(new MethodImpl(file, this, method, unit, positions));
        }
        else if (member instanceof ClassTree nested) {
          myChildren.add(new ClassImpl(file, this, nested, myQualifiedName + ".", unit, positions));
        }
      }
    }

    @Override
    public @Nullable String getQualifiedName() {
      return myQualifiedName;
    }

    @Override
    public @NotNull String getName() {
      return myName;
    }

    private @NotNull List<String> superNames() {
      return mySuperTrees.stream().map(tree -> myFile.qualify(rawName(tree))).toList();
    }

    @Override
    public boolean isInheritor(@NotNull PsiClass baseClass, boolean checkDeep) {
      for (String superName : superNames()) {
        if (superName.equals(baseClass.getQualifiedName())) return true;
        if (checkDeep) {
          PsiClass superClass = JavaPsiFacade.getInstance(getProject()).findClass(superName, getResolveScope());
          if (superClass != null && superClass != this && superClass.isInheritor(baseClass, true)) return true;
        }
      }
      return false;
    }

    @Override
    public PsiTypeParameter @NotNull [] getTypeParameters() {
      return myTypeParameters.toArray(PsiTypeParameter[]::new);
    }

    @Override
    public PsiField @NotNull [] getFields() {
      return myChildren.stream().filter(PsiField.class::isInstance).toArray(PsiField[]::new);
    }

    /** The fields of this class and of its supers the project holds. */
    @Override
    public PsiField @NotNull [] getAllFields() {
      List<PsiField> fields = new ArrayList<>(List.of(getFields()));
      for (String superName : superNames()) {
        PsiClass superClass = JavaPsiFacade.getInstance(getProject()).findClass(superName, getResolveScope());
        if (superClass != null && superClass != this) fields.addAll(List.of(superClass.getAllFields()));
      }
      return fields.toArray(PsiField[]::new);
    }

    /** The methods declared in the class, constructors not included (their bodies are not read). */
    @Override
    public PsiMethod @NotNull [] getMethods() {
      return myChildren.stream().filter(child -> child instanceof PsiMethod method && !method.isConstructor()).toArray(PsiMethod[]::new);
    }

    /** The methods of this class and of its supers the project holds. */
    @Override
    public PsiMethod @NotNull [] getAllMethods() {
      List<PsiMethod> methods = new ArrayList<>(List.of(getMethods()));
      for (PsiClass superClass : getSupers()) methods.addAll(List.of(superClass.getAllMethods()));
      return methods.toArray(PsiMethod[]::new);
    }

    @Override
    public PsiMethod @NotNull [] getConstructors() {
      return myChildren.stream().filter(child -> child instanceof PsiMethod method && method.isConstructor()).toArray(PsiMethod[]::new);
    }

    /** The super classes and interfaces the project holds. */
    @Override
    public PsiClass @NotNull [] getSupers() {
      List<PsiClass> supers = new ArrayList<>();
      for (String superName : superNames()) {
        PsiClass superClass = JavaPsiFacade.getInstance(getProject()).findClass(superName, getResolveScope());
        if (superClass != null && superClass != this) supers.add(superClass);
      }
      return supers.toArray(PsiClass[]::new);
    }

    /** Whether the modifier is written on the class (a nested enum's or record's implied static is too). */
    @Override
    public boolean hasModifierProperty(@NotNull String name) {
      return myModifiers.contains(name) ||
             name.equals("static") && getContainingClass() != null && myKind != Tree.Kind.CLASS;
    }

    /** The extended and implemented types as written, with their type arguments. */
    @Override
    public PsiClassType @NotNull [] getSuperTypes() {
      return mySuperTrees.stream().map(tree -> myFile.qualifyType(tree, myTypeParameterNames))
        .map(text -> (PsiClassType)JavaPsiFacade.getInstance(getProject()).getElementFactory().createTypeFromText(text, this))
        .toArray(PsiClassType[]::new);
    }

    @Override
    public @Nullable PsiField findFieldByName(@NotNull String name, boolean checkBases) {
      for (PsiField field : checkBases ? getAllFields() : getFields()) {
        if (name.equals(field.getName())) return field;
      }
      return null;
    }

    @Override
    public @Nullable PsiClass getContainingClass() {
      return myParent instanceof PsiClass containing ? containing : null;
    }

    @Override
    public boolean isEnum() {
      return myKind == Tree.Kind.ENUM;
    }

    @Override
    public boolean isRecord() {
      return myKind == Tree.Kind.RECORD;
    }

    @Override
    public boolean isInterface() {
      return myKind == Tree.Kind.INTERFACE || myKind == Tree.Kind.ANNOTATION_TYPE;
    }

    @Override
    public @Nullable PsiAnnotation getAnnotation(@NotNull String qualifiedName) {
      return findAnnotation(qualifiedName);
    }

    /** Offers the fields of the class, stopping when the processor does. */
    @Override
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent,
                                       @NotNull PsiElement place) {
      for (PsiField field : getFields()) {
        if (!processor.execute(field, state)) return false;
      }
      return true;
    }

    @Override
    public String toString() {
      return "PsiClass:" + myName;
    }
  }

  /** A type parameter of a class: its name and its bounds. */
  private static final class TypeParameterImpl extends JavaElement implements PsiTypeParameter {
    private final String myName;
    private final List<? extends Tree> myBounds;
    private final Set<String> myTypeParameterNames;

    TypeParameterImpl(@NotNull PsiJavaFileImpl file, @NotNull PsiElement parent, @NotNull TypeParameterTree tree, @NotNull CompilationUnitTree unit,
                      @NotNull SourcePositions positions, @NotNull Set<String> typeParameterNames) {
      super(file, parent, tree, unit, positions);
      myName = tree.getName().toString();
      myBounds = tree.getBounds();
      myTypeParameterNames = typeParameterNames;
    }

    @Override
    public PsiClassType @NotNull [] getBounds() {
      return myBounds.stream().map(bound -> myFile.qualifyType(bound, myTypeParameterNames))
        .map(text -> (PsiClassType)JavaPsiFacade.getInstance(getProject()).getElementFactory().createTypeFromText(text, this))
        .toArray(PsiClassType[]::new);
    }

    @Override
    public @NotNull String getName() {
      return myName;
    }

    @Override
    public @Nullable String getQualifiedName() {
      return null;
    }

    /**
     * IntelliJ checks a type parameter's bounds against the base class, whereas this stub answers
     * false for every base class.
     */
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
    public @Nullable PsiAnnotation getAnnotation(@NotNull String qualifiedName) {
      return null;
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
    public PsiClass @NotNull [] getSupers() {
      return PsiClass.EMPTY_ARRAY;
    }

    /** A type parameter carries no modifiers. */
    @Override
    public boolean hasModifierProperty(@NotNull String name) {
      return false;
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

  private static class FieldImpl extends JavaElement implements PsiField {
    private final String myName;
    private final Tree myTypeTree;
    private final Set<String> myTypeParameterNames;
    private final List<String> myModifiers = new ArrayList<>();
    private final PsiExpression myInitializer;

    FieldImpl(@NotNull PsiJavaFileImpl file, @NotNull PsiElement parent, @NotNull VariableTree tree, @NotNull CompilationUnitTree unit,
              @NotNull SourcePositions positions) {
      super(file, parent, tree, unit, positions);
      myName = tree.getName().toString();
      myTypeTree = tree.getType();
      myTypeParameterNames = parent instanceof ClassImpl owner ? owner.myTypeParameterNames : Set.of();
      tree.getModifiers().getFlags().forEach(flag -> myModifiers.add(flag.toString().toLowerCase(Locale.ROOT)));
      addAnnotations(tree.getModifiers(), unit, positions);
      ExpressionTree initializer = tree.getInitializer();
      myInitializer = initializer == null ? null
                      : initializer instanceof LiteralTree literal ? new LiteralImpl(file, this, literal, unit, positions)
                      : initializer.getKind() == Tree.Kind.PLUS ? new PolyadicImpl(file, this, (com.sun.source.tree.BinaryTree)initializer, unit, positions)
                      : new MemberValueImpl(file, this, initializer, unit, positions);
    }

    @Override
    public @Nullable PsiExpression getInitializer() {
      return myInitializer;
    }

    @Override
    public @Nullable PsiClass getContainingClass() {
      return myParent instanceof PsiClass containing ? containing : null;
    }

    /** Whether the modifier is written on the field (modifiers implied by an interface are not). */
    @Override
    public boolean hasModifierProperty(@NotNull String name) {
      return myModifiers.contains(name);
    }

    @Override
    public @Nullable PsiAnnotation getAnnotation(@NotNull String qualifiedName) {
      return findAnnotation(qualifiedName);
    }

    /** Javadoc is not read. */
    @Override
    public com.intellij.psi.javadoc.@Nullable PsiDocComment getDocComment() {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myName;
    }

    @Override
    public @NotNull PsiType getType() {
      String typeText = myFile.qualifyType(myTypeTree, myTypeParameterNames);
      return JavaPsiFacade.getInstance(getProject()).getElementFactory().createTypeFromText(typeText, this);
    }

    @Override
    public String toString() {
      return "PsiField:" + myName;
    }
  }

  /** A component of a record, as the field it stands in the record's body as. */
  private static final class RecordComponentImpl extends FieldImpl implements com.intellij.psi.PsiRecordComponent {
    RecordComponentImpl(@NotNull PsiJavaFileImpl file, @NotNull PsiElement parent, @NotNull VariableTree tree, @NotNull CompilationUnitTree unit,
                        @NotNull SourcePositions positions) {
      super(file, parent, tree, unit, positions);
    }
  }

  /** A method or constructor: its name, modifiers, annotations, parameters and return type (raw); its body is not read. */
  private static final class MethodImpl extends JavaElement implements PsiMethod {
    private final String myName;
    private final Tree myReturnTypeTree;
    private final Set<String> myTypeParameterNames;
    private final boolean myConstructor;
    private final List<String> myModifiers = new ArrayList<>();
    private final ParameterListImpl myParameterList;

    MethodImpl(@NotNull PsiJavaFileImpl file, @NotNull PsiElement parent, @NotNull MethodTree tree, @NotNull CompilationUnitTree unit,
               @NotNull SourcePositions positions) {
      super(file, parent, tree, unit, positions);
      myName = tree.getName().toString();
      // a constructor is named <init> by the parser and has no return type
      myConstructor = tree.getReturnType() == null;
      Set<String> typeParameterNames = new java.util.HashSet<>(parent instanceof ClassImpl owner ? owner.myTypeParameterNames : Set.of());
      for (TypeParameterTree parameter : tree.getTypeParameters()) typeParameterNames.add(parameter.getName().toString());
      myReturnTypeTree = tree.getReturnType();
      myTypeParameterNames = typeParameterNames;
      tree.getModifiers().getFlags().forEach(flag -> myModifiers.add(flag.toString().toLowerCase(Locale.ROOT)));
      addAnnotations(tree.getModifiers(), unit, positions);
      myParameterList = new ParameterListImpl(file, this, tree, unit, positions);
      myChildren.add(myParameterList);
    }

    @Override
    public @NotNull String getName() {
      return myConstructor && myParent instanceof PsiClass containing ? containing.getName() : myName;
    }

    @Override
    public @NotNull PsiParameterList getParameterList() {
      return myParameterList;
    }

    @Override
    public @Nullable PsiType getReturnType() {
      return myReturnTypeTree == null ? null : JavaPsiFacade.getInstance(getProject()).getElementFactory()
        .createTypeFromText(myFile.qualifyType(myReturnTypeTree, myTypeParameterNames), this);
    }

    @Override
    public @Nullable PsiClass getContainingClass() {
      return myParent instanceof PsiClass containing ? containing : null;
    }

    /** Whether the modifier is written on the method, or implied by an interface (public, abstract without a body). */
    @Override
    public boolean hasModifierProperty(@NotNull String name) {
      if (myModifiers.contains(name)) return true;
      boolean inInterface = getContainingClass() != null && getContainingClass().isInterface();
      return inInterface && (name.equals("public") || name.equals("abstract") && !myModifiers.contains("default") && !myModifiers.contains("static"));
    }

    @Override
    public @Nullable PsiAnnotation getAnnotation(@NotNull String qualifiedName) {
      return findAnnotation(qualifiedName);
    }

    @Override
    public String toString() {
      return "PsiMethod:" + getName();
    }
  }

  private static final class ParameterListImpl extends JavaElement implements PsiParameterList {
    ParameterListImpl(@NotNull PsiJavaFileImpl file, @NotNull PsiElement parent, @NotNull MethodTree tree, @NotNull CompilationUnitTree unit,
                      @NotNull SourcePositions positions) {
      // The list's range is the whole method's text, unlike IntelliJ, where a parameter list spans
      // its parentheses.
      super(file, parent, tree, unit, positions);
      for (VariableTree parameter : tree.getParameters()) myChildren.add(new ParameterImpl(file, this, parameter, unit, positions));
    }

    @Override
    public PsiParameter @NotNull [] getParameters() {
      return myChildren.toArray(PsiParameter[]::new);
    }
  }

  private static final class ParameterImpl extends JavaElement implements PsiParameter {
    private final String myName;
    private final Tree myTypeTree;

    ParameterImpl(@NotNull PsiJavaFileImpl file, @NotNull PsiElement parent, @NotNull VariableTree tree, @NotNull CompilationUnitTree unit,
                  @NotNull SourcePositions positions) {
      super(file, parent, tree, unit, positions);
      myName = tree.getName().toString();
      myTypeTree = tree.getType();
      addAnnotations(tree.getModifiers(), unit, positions);
    }

    /** The method: the parameter's parent is the method's parameter list. */
    @Override
    public @NotNull PsiElement getDeclarationScope() {
      return myParent.getParent();
    }

    @Override
    public @NotNull String getName() {
      return myName;
    }

    /**
     * The type arguments are dropped here, because typeText keeps only the raw name, unlike
     * IntelliJ, where a parameter's type keeps them.
     */
    @Override
    public @NotNull PsiType getType() {
      return JavaPsiFacade.getInstance(getProject()).getElementFactory().createTypeFromText(myFile.typeText(myTypeTree), this);
    }

    @Override
    public @Nullable PsiAnnotation getAnnotation(@NotNull String qualifiedName) {
      return findAnnotation(qualifiedName);
    }

    @Override
    public String toString() {
      return "PsiParameter:" + myName;
    }
  }

  private static final class AnnotationImpl extends JavaElement implements PsiAnnotation {
    private final String myWrittenName;

    AnnotationImpl(@NotNull PsiJavaFileImpl file, @NotNull PsiElement parent, @NotNull AnnotationTree tree, @NotNull CompilationUnitTree unit,
                   @NotNull SourcePositions positions) {
      super(file, parent, tree, unit, positions);
      myWrittenName = tree.getAnnotationType().toString();
      for (ExpressionTree argument : tree.getArguments()) {
        myChildren.add(new NameValuePairImpl(file, this, argument, unit, positions));
      }
    }

    @Override
    public @Nullable String getQualifiedName() {
      return myFile.qualify(myWrittenName);
    }

    /**
     * IntelliJ falls back to the default declared in the annotation type when no value is written,
     * while this stub gives null in that case.
     */
    @Override
    public @Nullable PsiAnnotationMemberValue findAttributeValue(@Nullable String attributeName) {
      return findDeclaredAttributeValue(attributeName);
    }

    /** The value written for the attribute; the stand-in knows no defaults of the annotation type. */
    @Override
    public @Nullable PsiAnnotationMemberValue findDeclaredAttributeValue(@Nullable String attributeName) {
      String name = attributeName == null ? "value" : attributeName;
      for (JavaElement child : myChildren) {
        NameValuePairImpl pair = (NameValuePairImpl)child;
        if (name.equals(pair.getName() == null ? "value" : pair.getName())) return pair.getValue();
      }
      return null;
    }
  }

  private static final class NameValuePairImpl extends JavaElement implements PsiNameValuePair {
    private final String myName;

    NameValuePairImpl(@NotNull PsiJavaFileImpl file, @NotNull PsiElement parent, @NotNull ExpressionTree tree, @NotNull CompilationUnitTree unit,
                      @NotNull SourcePositions positions) {
      super(file, parent, tree, unit, positions);
      ExpressionTree value = tree;
      if (tree instanceof AssignmentTree assignment) {
        myName = assignment.getVariable().toString();
        value = assignment.getExpression();
      }
      else {
        myName = null;
      }
      myChildren.add(memberValue(file, this, value, unit, positions));
    }

    @Override
    public @Nullable String getName() {
      return myName;
    }

    @Override
    public @Nullable PsiAnnotationMemberValue getValue() {
      return (PsiAnnotationMemberValue)myChildren.get(0);
    }
  }

  private static final class LiteralImpl extends JavaElement implements PsiLiteralExpression, PsiLanguageInjectionHost {
    private final Object myValue;

    LiteralImpl(@NotNull PsiJavaFileImpl file, @NotNull PsiElement parent, @NotNull LiteralTree tree, @NotNull CompilationUnitTree unit,
                @NotNull SourcePositions positions) {
      super(file, parent, tree, unit, positions);
      myValue = tree.getValue();
    }

    @Override
    public @Nullable Object getValue() {
      return myValue;
    }
  }

  /** An attribute value: a literal, an annotation, an array of values, else kept as its text. */
  private static JavaElement memberValue(@NotNull PsiJavaFileImpl file, @NotNull PsiElement parent, @NotNull ExpressionTree value,
                                         @NotNull CompilationUnitTree unit, @NotNull SourcePositions positions) {
    if (value instanceof LiteralTree literal) return new LiteralImpl(file, parent, literal, unit, positions);
    if (value instanceof AnnotationTree annotation) return new AnnotationImpl(file, parent, annotation, unit, positions);
    if (value instanceof com.sun.source.tree.NewArrayTree array && array.getType() == null) {
      return new ArrayValueImpl(file, parent, array, unit, positions);
    }
    if (value instanceof com.sun.source.tree.MemberSelectTree select && select.getIdentifier().contentEquals("class")) {
      return new ClassLiteralImpl(file, parent, select, unit, positions);
    }
    if (value.getKind() == Tree.Kind.PLUS) return new PolyadicImpl(file, parent, (com.sun.source.tree.BinaryTree)value, unit, positions);
    return new MemberValueImpl(file, parent, value, unit, positions);
  }

  /** A sum or concatenation, a + b + c, with its operands in order (the parser leaves strings unjoined). */
  private static final class PolyadicImpl extends JavaElement implements com.intellij.psi.PsiPolyadicExpression {
    PolyadicImpl(@NotNull PsiJavaFileImpl file, @NotNull PsiElement parent, @NotNull com.sun.source.tree.BinaryTree tree,
                 @NotNull CompilationUnitTree unit, @NotNull SourcePositions positions) {
      super(file, parent, tree, unit, positions);
      List<ExpressionTree> operands = new ArrayList<>();
      ExpressionTree left = tree;
      // a + b + c is read as (a + b) + c
      for (; left.getKind() == Tree.Kind.PLUS; left = ((com.sun.source.tree.BinaryTree)left).getLeftOperand()) {
        operands.add(0, ((com.sun.source.tree.BinaryTree)left).getRightOperand());
      }
      operands.add(0, left);
      for (ExpressionTree operand : operands) myChildren.add(memberValue(file, this, operand, unit, positions));
    }

    @Override
    public PsiExpression @NotNull [] getOperands() {
      return myChildren.toArray(PsiExpression[]::new);
    }
  }

  /** A class literal (Foo.class): its type is the class the file's names give. */
  private static final class ClassLiteralImpl extends JavaElement implements com.intellij.psi.PsiClassObjectAccessExpression,
                                                                             com.intellij.psi.PsiTypeElement {
    private final Tree myTypeTree;

    ClassLiteralImpl(@NotNull PsiJavaFileImpl file, @NotNull PsiElement parent, @NotNull com.sun.source.tree.MemberSelectTree tree,
                     @NotNull CompilationUnitTree unit, @NotNull SourcePositions positions) {
      super(file, parent, tree, unit, positions);
      myTypeTree = tree.getExpression();
    }

    /** The literal is its own type element (the stand-in keeps no separate element for it). */
    @Override
    public @NotNull com.intellij.psi.PsiTypeElement getOperand() {
      return this;
    }

    @Override
    public @NotNull PsiType getType() {
      return JavaPsiFacade.getInstance(getProject()).getElementFactory().createTypeFromText(myFile.typeText(myTypeTree), this);
    }
  }

  /** An array value of an attribute, {a, b}, with its values. */
  private static final class ArrayValueImpl extends JavaElement implements com.intellij.psi.PsiArrayInitializerMemberValue {
    ArrayValueImpl(@NotNull PsiJavaFileImpl file, @NotNull PsiElement parent, @NotNull com.sun.source.tree.NewArrayTree tree,
                   @NotNull CompilationUnitTree unit, @NotNull SourcePositions positions) {
      super(file, parent, tree, unit, positions);
      if (tree.getInitializers() != null) {
        for (ExpressionTree initializer : tree.getInitializers()) myChildren.add(memberValue(file, this, initializer, unit, positions));
      }
    }

    @Override
    public PsiAnnotationMemberValue @NotNull [] getInitializers() {
      return myChildren.stream().map(PsiAnnotationMemberValue.class::cast).toArray(PsiAnnotationMemberValue[]::new);
    }
  }

  /** Any other attribute value (a constant, a class literal), kept as its text. */
  private static final class MemberValueImpl extends JavaElement implements PsiExpression {
    MemberValueImpl(@NotNull PsiJavaFileImpl file, @NotNull PsiElement parent, @NotNull ExpressionTree tree, @NotNull CompilationUnitTree unit,
                    @NotNull SourcePositions positions) {
      super(file, parent, tree, unit, positions);
    }
  }

  /** The qualified text of a written type without its type arguments (a primitive as written). */
  @NotNull String typeText(@NotNull Tree type) {
    return typeText(type, Set.of());
  }

  /** The same, leaving the names of the type parameters in scope as written. */
  @NotNull String typeText(@NotNull Tree type, @NotNull Set<String> typeParameterNames) {
    String written = rawName(type);
    String dims = "";
    while (written.endsWith("[]")) {
      written = written.substring(0, written.length() - 2);
      dims += "[]";
    }
    return (PRIMITIVES.contains(written) || written.equals("void") || typeParameterNames.contains(written) ? written : qualify(written)) + dims;
  }

  /** The text of a written type with every class name in it qualified, its type arguments kept. */
  @NotNull String qualifyType(@NotNull Tree type) {
    return qualifyType(type, Set.of());
  }

  /** The same, leaving the names of the type parameters in scope as written. */
  @NotNull String qualifyType(@NotNull Tree type, @NotNull Set<String> typeParameterNames) {
    if (type instanceof ParameterizedTypeTree parameterized) {
      List<String> arguments = new ArrayList<>();
      for (Tree argument : parameterized.getTypeArguments()) arguments.add(qualifyType(argument, typeParameterNames));
      return qualify(parameterized.getType().toString()) + "<" + String.join(", ", arguments) + ">";
    }
    if (type instanceof com.sun.source.tree.WildcardTree wildcard && wildcard.getBound() != null) {
      return (wildcard.getKind() == Tree.Kind.SUPER_WILDCARD ? "? super " : "? extends ") + qualifyType(wildcard.getBound(), typeParameterNames);
    }
    return type.toString().equals("?") ? "?" : typeText(type, typeParameterNames);
  }

  /** The written name of a type without its type arguments. */
  private static @NotNull String rawName(@NotNull Tree type) {
    String text = type.toString();
    int generic = text.indexOf('<');
    return generic < 0 ? text : text.substring(0, generic) + (text.endsWith("[]") ? text.substring(text.lastIndexOf('>') + 1) : "");
  }
}
