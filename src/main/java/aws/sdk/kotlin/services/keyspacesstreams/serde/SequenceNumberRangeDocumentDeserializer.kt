/*
 * Reads a JSON object holding starting and ending sequence-number strings into a
 * SequenceNumberRange. It uses the same loop as the other document readers: it matches each key to
 * a descriptor index, skips unknown keys, and stops when no fields remain, then runs correctErrors
 * and builds.
 */
package aws.sdk.kotlin.services.keyspacesstreams.serde

import aws.sdk.kotlin.services.keyspacesstreams.model.SequenceNumberRange
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeSequenceNumberRangeDocument(deserializer: Deserializer): SequenceNumberRange {
    val builder = SequenceNumberRange.Builder()
    val ENDINGSEQUENCENUMBER_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("endingSequenceNumber"))
    val STARTINGSEQUENCENUMBER_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("startingSequenceNumber"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ENDINGSEQUENCENUMBER_DESCRIPTOR)
        field(STARTINGSEQUENCENUMBER_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            // Fields may appear in either order; a key that is absent from the JSON leaves its
            // builder property unassigned here.
            when(findNextFieldIndex()) {
                ENDINGSEQUENCENUMBER_DESCRIPTOR.index -> builder.endingSequenceNumber = deserializeString()
                STARTINGSEQUENCENUMBER_DESCRIPTOR.index -> builder.startingSequenceNumber = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }

    builder.correctErrors()
    return builder.build()
}
