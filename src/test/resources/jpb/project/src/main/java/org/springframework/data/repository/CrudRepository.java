/*
 * Generic repository over T and ID that only extends Repository and declares no methods.
 */
package org.springframework.data.repository;

public interface CrudRepository<T, ID> extends Repository<T, ID> {
}
