/*
 * Turns one cell-value JSON object into a KeyspacesCellValue, picking the variant from which key
 * the object holds. A descriptor per supported key is registered on each call, and the field loop
 * matches each key against those indices until the object ends. A key matching no descriptor is
 * skipped and yields SdkUnknown, while an object with no keys at all is rejected.
 */
package aws.sdk.kotlin.services.keyspacesstreams.serde

import aws.sdk.kotlin.services.keyspacesstreams.model.KeyspacesCellValue
import aws.smithy.kotlin.runtime.serde.DeserializationException
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

/**
 * Reads one cell value: its one key names the column type.
 */
internal fun deserializeKeyspacesCellValueDocument(deserializer: Deserializer): KeyspacesCellValue {
    // Each key overwrites this, so with several keys the last one wins: {"intT":"1","uuidT":"u"}
    // gives SdkUnknown.
    var value: KeyspacesCellValue? = null
    val BIGINTT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("bigintT"))
    val INTT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("intT"))
    val TEXTT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("textT"))
    // Registration order sets the indices: bigintT 0, intT 1, textT 2.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(BIGINTT_DESCRIPTOR)
        field(INTT_DESCRIPTOR)
        field(TEXTT_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            when(findNextFieldIndex()) {
                BIGINTT_DESCRIPTOR.index -> value = KeyspacesCellValue.BigintT(deserializeString())
                INTT_DESCRIPTOR.index -> value = KeyspacesCellValue.IntT(deserializeString())
                TEXTT_DESCRIPTOR.index -> value = KeyspacesCellValue.TextT(deserializeString())
                null -> break@loop
                // A type not modelled here is skipped.
                else -> value = KeyspacesCellValue.SdkUnknown.also { skipValue() }
            }
        }
    }
    // Reached for an empty object such as {}, where the loop ends before any key is seen.
    return value ?: throw DeserializationException("Invalid server response, a cell value has no type key.")
}
