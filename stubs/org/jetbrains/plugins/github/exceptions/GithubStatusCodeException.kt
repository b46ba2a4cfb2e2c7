// Stand-in for the GitHub plug-in's error of a request that GitHub answered with an error status.
package org.jetbrains.plugins.github.exceptions

import java.io.IOException

open class GithubStatusCodeException(message: String?, val statusCode: Int) : IOException(message)
