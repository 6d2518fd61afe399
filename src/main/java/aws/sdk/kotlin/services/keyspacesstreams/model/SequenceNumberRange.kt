/*
 * Holds a start and an end sequence number as nullable strings; the builder passes unset bounds
 * through as null and compares neither.
 */
package aws.sdk.kotlin.services.keyspacesstreams.model

data class SequenceNumberRange(val startingSequenceNumber: String?, val endingSequenceNumber: String?) {
    class Builder {
        var startingSequenceNumber: String? = null
        var endingSequenceNumber: String? = null

        fun build() = SequenceNumberRange(startingSequenceNumber, endingSequenceNumber)

        internal fun correctErrors() {}
    }
}
