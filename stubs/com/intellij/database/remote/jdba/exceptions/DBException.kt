// Stand-in for the database plug-in's database error: the vendor's code and the statement that failed.
package com.intellij.database.remote.jdba.exceptions

class DBException(message: String?, val vendorErrorCode: Int, val statementText: String?, cause: Throwable?) : Exception(message, cause)
