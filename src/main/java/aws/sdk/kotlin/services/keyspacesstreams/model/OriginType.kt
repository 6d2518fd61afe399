/*
 * Maps origin strings to fixed singletons. fromValue matches case-sensitively, so any other
 * string, such as "ttl" or "NEW", becomes SdkUnknown holding the raw text.
 */
package aws.sdk.kotlin.services.keyspacesstreams.model

sealed class OriginType {
    data object Replication : OriginType()
    data object Ttl : OriginType()
    data object User : OriginType()
    data class SdkUnknown(val value: String) : OriginType()

    companion object {
        fun fromValue(value: String): OriginType = when (value) {
            "REPLICATION" -> Replication
            "TTL" -> Ttl
            "USER" -> User
            else -> SdkUnknown(value)
        }
    }
}
