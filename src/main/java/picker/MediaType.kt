/*
 * An empty marker interface and one stateless singleton implementing it.
 */
package picker

interface MediaType

object DefaultMediaType : MediaType
