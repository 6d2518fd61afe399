/*
 * A sealed set of typed cell values; each variant keeps its value as the raw string, and
 * SdkUnknown carries none.
 */
package aws.sdk.kotlin.services.keyspacesstreams.model

sealed class KeyspacesCellValue {
    data class BigintT(val value: String) : KeyspacesCellValue()
    data class IntT(val value: String) : KeyspacesCellValue()
    data class TextT(val value: String) : KeyspacesCellValue()
    data object SdkUnknown : KeyspacesCellValue()
}
