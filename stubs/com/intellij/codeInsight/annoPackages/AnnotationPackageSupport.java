// Stand-in for the IDE host's extension that names the nullability annotations of a package family.
package com.intellij.codeInsight.annoPackages;

import com.intellij.codeInsight.Nullability;

import java.util.List;

public interface AnnotationPackageSupport {
  List<String> getNullabilityAnnotations(Nullability nullability);
}
