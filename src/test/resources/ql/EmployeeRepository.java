/*
 * Repository of Employee whose queries mix parameter styles: positional parameters, SpEL
 * expressions and a NativeQuery count.
 */
package com.example.hr;

import org.springframework.data.jpa.repository.NativeQuery;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import java.util.List;

public interface EmployeeRepository extends CrudRepository<Employee, Long> {
  /**
   * :#{#n} is a SpEL expression that reads the method parameter n.
   */
  @Query("select e from Employee e where e.id = ?1 and e.name = :#{#n}")
  List<Employee> findByIdAndName(Long id, String n);

  /**
   * ?#{[0].id} takes the id of the first argument, dept.
   */
  @Query(value = "select * from employee where dept_id = ?#{[0].id}", nativeQuery = true)
  List<Employee> findNativeByDept(Department dept);

  @NativeQuery("select count(*) from employee")
  long countNative();
}
