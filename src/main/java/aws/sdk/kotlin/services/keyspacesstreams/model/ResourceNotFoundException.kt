/*
 * Its only state is the message; the private constructor leaves the Builder as the one way to
 * create it.
 */
package aws.sdk.kotlin.services.keyspacesstreams.model

class ResourceNotFoundException private constructor(message: String?) : RuntimeException(message) {
    class Builder {
        var message: String? = null

        fun build() = ResourceNotFoundException(message)

        // A missing message is left unset.
        internal fun correctErrors() {}
    }
}
