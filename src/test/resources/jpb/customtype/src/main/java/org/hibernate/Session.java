package org.hibernate;

/** Hibernate's session, as the project's libraries hold it. */
public interface Session {
}
