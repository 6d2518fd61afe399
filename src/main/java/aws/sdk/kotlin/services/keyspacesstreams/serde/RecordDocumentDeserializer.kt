/*
 * Reads one JSON object into a Record by declaring a field descriptor per known key, then looping
 * over the object's fields in whatever order they arrive and routing each to a builder property by
 * descriptor index. The two key maps are read entry by entry, with each cell value handed to
 * deserializeKeyspacesCellValueDocument. Both row images are handed to
 * deserializeKeyspacesRowDocument, and the other fields are read inline as scalars. Once the
 * object ends, correctErrors runs on the builder, and then the Record is built.
 */
package aws.sdk.kotlin.services.keyspacesstreams.serde

import aws.sdk.kotlin.services.keyspacesstreams.model.KeyspacesCellValue
import aws.sdk.kotlin.services.keyspacesstreams.model.OriginType
import aws.sdk.kotlin.services.keyspacesstreams.model.Record
import aws.smithy.kotlin.runtime.serde.DeserializationException
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeMap
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.time.TimestampFormat

internal fun deserializeRecordDocument(deserializer: Deserializer): Record {
    val builder = Record.Builder()
    // Descriptors are created on each call; registering them in OBJ_DESCRIPTOR below is what lets
    // findNextFieldIndex match incoming JSON keys to these index values.
    val CLUSTERINGKEYS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("clusteringKeys"))
    val CREATEDAT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("createdAt"))
    val EVENTVERSION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("eventVersion"))
    val NEWIMAGE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("newImage"))
    val OLDIMAGE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("oldImage"))
    val ORIGIN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("origin"))
    val PARTITIONKEYS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("partitionKeys"))
    val SEQUENCENUMBER_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("sequenceNumber"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CLUSTERINGKEYS_DESCRIPTOR)
        field(CREATEDAT_DESCRIPTOR)
        field(EVENTVERSION_DESCRIPTOR)
        field(NEWIMAGE_DESCRIPTOR)
        field(OLDIMAGE_DESCRIPTOR)
        field(ORIGIN_DESCRIPTOR)
        field(PARTITIONKEYS_DESCRIPTOR)
        field(SEQUENCENUMBER_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            when(findNextFieldIndex()) {
                // A map entry whose value is JSON null raises DeserializationException instead of
                // being dropped. If a key repeats, the later entry overwrites the earlier one in
                // col1.
                CLUSTERINGKEYS_DESCRIPTOR.index -> builder.clusteringKeys = deserializer.deserializeMap(CLUSTERINGKEYS_DESCRIPTOR) {
                        val col1 = mutableMapOf<String, KeyspacesCellValue>()
                        while(hasNextEntry()) {
                            val key0 = key()
                            val value0 = if (nextHasValue()) deserializeKeyspacesCellValueDocument(deserializer) else throw DeserializationException("Invalid server response, missing required field from 'clusteringKeys'.")
                            col1[key0] = value0
                        }
                        col1
                    }
                // The timestamp is read as a count of seconds since the Unix epoch, not
                // milliseconds.
                CREATEDAT_DESCRIPTOR.index -> builder.createdAt = deserializeInstant(TimestampFormat.EPOCH_SECONDS)
                EVENTVERSION_DESCRIPTOR.index -> builder.eventVersion = deserializeString()
                NEWIMAGE_DESCRIPTOR.index -> builder.newImage = deserializeKeyspacesRowDocument(deserializer)
                OLDIMAGE_DESCRIPTOR.index -> builder.oldImage = deserializeKeyspacesRowDocument(deserializer)
                // The raw string is read first and only then mapped through OriginType.fromValue.
                ORIGIN_DESCRIPTOR.index -> builder.origin = deserializeString().let { OriginType.fromValue(it) }
                PARTITIONKEYS_DESCRIPTOR.index -> builder.partitionKeys = deserializer.deserializeMap(PARTITIONKEYS_DESCRIPTOR) {
                        val col1 = mutableMapOf<String, KeyspacesCellValue>()
                        while(hasNextEntry()) {
                            val key0 = key()
                            val value0 = if (nextHasValue()) deserializeKeyspacesCellValueDocument(deserializer) else throw DeserializationException("Invalid server response, missing required field from 'partitionKeys'.")
                            col1[key0] = value0
                        }
                        col1
                    }
                SEQUENCENUMBER_DESCRIPTOR.index -> builder.sequenceNumber = deserializeString()
                // A null index means the object has no more fields. Any key not registered in
                // OBJ_DESCRIPTOR lands in the else branch, where its value is consumed so that
                // parsing can continue with the next field.
                null -> break@loop
                else -> skipValue()
            }
        }
    }

    // Runs only after every field has been read, so it sees the builder's final state before
    // build.
    builder.correctErrors()
    return builder.build()
}
