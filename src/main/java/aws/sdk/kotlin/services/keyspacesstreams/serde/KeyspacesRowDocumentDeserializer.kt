/*
 * Reads a row image and its cells from JSON into KeyspacesRow and KeyspacesCell. The row reader
 * walks the row object's keys, keeps only valueCells and skips any other key, such as staticCells,
 * with its whole nested value. Each valueCells entry is passed to the cell reader on the same
 * shared deserializer, which in turn hands the cell's value object to
 * deserializeKeyspacesCellValueDocument, so every nested read must consume exactly its own tokens
 * in order.
 */
package aws.sdk.kotlin.services.keyspacesstreams.serde

import aws.sdk.kotlin.services.keyspacesstreams.model.KeyspacesCell
import aws.sdk.kotlin.services.keyspacesstreams.model.KeyspacesCellValue
import aws.sdk.kotlin.services.keyspacesstreams.model.KeyspacesRow
import aws.smithy.kotlin.runtime.serde.DeserializationException
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeMap
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

/**
 * Reads one row image. Only valueCells is kept.
 */
internal fun deserializeKeyspacesRowDocument(deserializer: Deserializer): KeyspacesRow {
    val builder = KeyspacesRow.Builder()
    val VALUECELLS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("valueCells"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(VALUECELLS_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            when(findNextFieldIndex()) {
                // The map is opened on the outer deserializer, not the field iterator, so the
                // entries are read from the same token stream in place.
                VALUECELLS_DESCRIPTOR.index -> builder.valueCells = deserializer.deserializeMap(VALUECELLS_DESCRIPTOR) {
                        // A fresh map per valueCells key: {} gives an empty map rather than null,
                        // and a second valueCells key replaces the first.
                        val col1 = mutableMapOf<String, KeyspacesCell>()
                        while(hasNextEntry()) {
                            val key0 = key()
                            // A JSON null cell is rejected rather than stored, since the map holds
                            // non-null cells.
                            val value0 = if (nextHasValue()) deserializeKeyspacesCellDocument(deserializer) else throw DeserializationException("Invalid server response, missing required field from 'valueCells'.")
                            // A repeated column name keeps its last cell.
                            col1[key0] = value0
                        }
                        col1
                    }
                null -> break@loop
                else -> skipValue()
            }
        }
    }

    builder.correctErrors()
    return builder.build()
}

/**
 * Reads one cell of a row. Its metadata is skipped.
 */
private fun deserializeKeyspacesCellDocument(deserializer: Deserializer): KeyspacesCell {
    // Stays null when the cell has no "value" key, giving KeyspacesCell(null) instead of an error;
    // only an empty value object throws.
    var value: KeyspacesCellValue? = null
    val VALUE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("value"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(VALUE_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            when(findNextFieldIndex()) {
                VALUE_DESCRIPTOR.index -> value = deserializeKeyspacesCellValueDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return KeyspacesCell(value)
}
