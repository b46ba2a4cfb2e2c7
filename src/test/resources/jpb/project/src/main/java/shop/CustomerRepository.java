/*
 * Repository of Customer by Long id whose methods cover derived query names, an explicit JPQL
 * query, a native SQL query and a method matched to a named query.
 */
package shop;

import java.util.List;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface CustomerRepository extends JpaRepository<Customer, Long> {
  List<Customer> findByNameAndAgeGreaterThan(String name, int age);

  List<Customer> findDistinctByEmailIgnoreCaseOrAddressCity(String email, String city, Pageable page);

  List<Customer> findTop3ByVipTrueOrderByAgeDescNameAsc();

  long countByAgeBetween(int min, int max);

  /**
   * The underscore steps into the embedded address before matching zipCode.
   */
  List<Customer> findByAddress_ZipCodeStartingWith(String prefix);

  @Query("select c from Customer c where c.email like ?1")
  List<Customer> findByEmailPattern(String pattern);

  @Query(value = "select * from customer where age > ?1", nativeQuery = true)
  List<Customer> olderThan(int age);

  /**
   * This method has no annotation, so Spring Data pairs it by name with Customer's named query
   * Customer.findVip.
   */
  List<Customer> findVip();

  List<Customer> findByNickname(String nickname);

  List<Customer> findByName();
}
