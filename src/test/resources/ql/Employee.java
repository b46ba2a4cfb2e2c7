/*
 * Entity with id, name and a BigDecimal salary, linked many-to-one through dept to Department,
 * whose entity name is Dept.
 */
package com.example.hr;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import java.math.BigDecimal;

@Entity
public class Employee {
  @Id
  private Long id;
  private String name;
  private BigDecimal salary;
  @ManyToOne
  private Department dept;
}
