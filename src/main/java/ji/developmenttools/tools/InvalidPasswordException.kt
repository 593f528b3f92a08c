package ji.developmenttools.tools

/**
 * The error a tool run ends with when the PDF's password is wrong; callers compare with it.
 */
object InvalidPasswordException : Exception("Invalid password")
