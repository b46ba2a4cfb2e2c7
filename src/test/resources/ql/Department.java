/*
 * Entity whose entity name is Dept, with a Long id and a title.
 */
package com.example.hr;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;

@Entity(name = "Dept")
public class Department {
  @Id
  private Long id;
  private String title;
}
