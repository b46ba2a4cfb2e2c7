// Stand-in for the IDE host's part in the jobs of the JPA entity model and Spring Data repositories
// (issue 13): makes the project of the Java files each job is handed and prints what the job's code gives.
package com.intellij.host;

import com.intellij.jpa.jpb.model.repository.AbstractRepositoryMethodQueryProvider;
import com.intellij.jpa.jpb.model.repository.ExtractJpqlQueryException;
import com.intellij.jpa.jpb.model.repository.PropertyReferenceException;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.data.jpa.linemarker.SpringDataRunJpqlUtils;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UastContextKt;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

final class JpbJobs {
  private JpbJobs() {
  }

  /** A project of the Java files. */
  static Project javaProject(List<String> javaFiles) throws Exception {
    Project project = new HostProject();
    for (String javaFile : javaFiles) PsiJavaFileImpl.create(project, javaFile, Files.readString(Path.of(javaFile)));
    return project;
  }

  /**
   * For each method of each Spring Data repository of the files: whether it can be run, then the query
   * the registered repository query providers give (its language, text, limit and parse errors) or why none.
   */
  static void repositoryQueries(List<String> args) throws Exception {
    Project project = javaProject(args);
    for (PsiJavaFileImpl file : PsiJavaFileImpl.getFiles(project)) {
      for (PsiClass psiClass : file.getClasses()) {
        if (!SpringDataUtil.isRepository(psiClass)) continue;
        for (PsiMethod method : psiClass.getMethods()) {
          UMethod uMethod = (UMethod)UastContextKt.toUElement(method);
          System.out.println(psiClass.getName() + "." + method.getName() + (SpringDataRunJpqlUtils.INSTANCE.isQlMethodRunnable(uMethod) ? "" : " (not runnable)"));
          try {
            PsiElement statement = SpringDataRunJpqlUtils.INSTANCE.getOrCreateQLStatement(uMethod, null);
            if (statement == null) {
              System.out.println("  no query");
              continue;
            }
            PsiFile queryFile = statement.getContainingFile();
            Integer limit = queryFile.getUserData(AbstractRepositoryMethodQueryProvider.LIMIT_KEY);
            System.out.println("  " + statement.getLanguage().getID() + ": " + statement.getText() + (limit == null ? "" : "  [limit " + limit + "]"));
            int errors = countErrors(queryFile);
            if (errors > 0) System.out.println("  " + errors + " parse error(s)");
          }
          catch (ExtractJpqlQueryException | PropertyReferenceException | IllegalStateException e) {
            System.out.println("  error: " + e.getMessage());
          }
        }
      }
    }
  }

  /**
   * A column name written in a string (the annotation value `@Column(name = "COLUMN")` the job makes) as a
   * reference to a column of TABLE: what it resolves to among the entities of the JAVA files, and the
   * columns completion offers there.
   */
  static void columnReference(List<String> args) throws Exception {
    String table = args.get(0);
    String column = args.get(1);
    Project project = javaProject(args.subList(2, args.size()));
    PsiJavaFileImpl holder = new PsiJavaFileImpl(com.intellij.psi.PsiManager.getInstance(project), new com.intellij.openapi.vfs.VirtualFile(Path.of("ColumnRef.java")),
                                                 "@jakarta.persistence.Column(name = \"" + column + "\") class ColumnRef {}");
    PsiElement literal = holder.getClasses()[0].getAnnotation("jakarta.persistence.Column").findAttributeValue("name");
    com.intellij.jpa.jpb.model.reference.provider.TableColumnNameReference reference =
      new com.intellij.jpa.jpb.model.reference.provider.TableColumnNameReference(table, column, literal, com.intellij.psi.ElementManipulators.getValueTextRange(literal));
    System.out.println("reference '" + reference.getCanonicalText() + "' " + reference.getRangeInElement() + " in table " + table + (reference.isSoft() ? " (soft)" : ""));
    PsiElement target = reference.resolve();
    System.out.println("  resolves to " + (target == null ? "nothing: " + reference.getUnresolvedMessagePattern()
                                                          : target + " of " + ((com.intellij.psi.PsiMember)target).getContainingClass().getName()));
    for (Object variant : reference.getVariants()) {
      com.intellij.codeInsight.lookup.LookupElementBuilder item = (com.intellij.codeInsight.lookup.LookupElementBuilder)variant;
      System.out.println("  variant " + item.getLookupString() + " : " + item.getTypeText() + " (" + item.getPsiElement() + ")");
    }
  }

  private static int countErrors(PsiElement element) {
    int count = element instanceof PsiErrorElement ? 1 : 0;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) count += countErrors(child);
    return count;
  }
}
