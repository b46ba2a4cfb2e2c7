/*
 * Empty class in Hibernate's JPA package, with no members.
 */
package org.hibernate.jpa;

public class HibernatePersistenceProvider {
}
