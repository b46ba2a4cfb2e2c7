package com.intellij.spring.data.jpa.ql.language;

import com.intellij.jpa.ql.JpqlLanguage;

/**
 * The query language of Spring Data JPA repository queries: JPQL with Spring Data's additions (SpEL
 * parameters "?#{..}" and ":#{..}"), read by the JPQL parser as a QL extension.
 */
public final class SpringDataQLLanguage extends JpqlLanguage {
  public static final SpringDataQLLanguage INSTANCE = new SpringDataQLLanguage();

  private SpringDataQLLanguage() {
    super(JPQL, "SpringDataQL");
  }
}
