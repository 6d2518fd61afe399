/*
 * Checks the readers against small JSON documents: a full record with unknown and nested keys,
 * rejected or unknown key cells and origins, sequence ranges with one or both bounds, and the
 * not-found error with and without a payload.
 */
package aws.sdk.kotlin.services.keyspacesstreams.serde

import aws.sdk.kotlin.services.keyspacesstreams.model.*
import aws.smithy.kotlin.runtime.http.*
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.DeserializationException
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import java.time.Instant
import kotlin.test.*

class DeserializersTest {
    // Each call gets its own reader over the text's bytes.
    private fun json(text: String) = JsonDeserializer(text.toByteArray())

    @Test
    fun readsRecord() {
        // Expected along the way: "x" with its nested array is skipped, createdAt 1.25 seconds
        // becomes 1250 ms, uuidT becomes SdkUnknown, and staticCells and metadata are dropped.
        val record = deserializeRecordDocument(json("""{"sequenceNumber":"7","x":{"a":[1,{"b":2}]},"origin":"TTL",
            "createdAt":1.25,"eventVersion":"1","partitionKeys":{"id":{"bigintT":"5"}},"clusteringKeys":{"at":{"uuidT":"u"}},
            "oldImage":{"valueCells":{}},"newImage":{"staticCells":{},"valueCells":{"id":{"value":{"intT":"5"},
            "metadata":{"ttl":1}},"name":{"value":{"textT":"ann"}}}}}"""))
        val newImage = KeyspacesRow(mapOf("id" to KeyspacesCell(KeyspacesCellValue.IntT("5")), "name" to KeyspacesCell(KeyspacesCellValue.TextT("ann"))))
        // An oldImage whose valueCells is {} is expected to hold an empty map, not null.
        val expected = Record(mapOf("at" to KeyspacesCellValue.SdkUnknown), Instant.ofEpochMilli(1250), "1", newImage,
            KeyspacesRow(emptyMap()), OriginType.Ttl, mapOf("id" to KeyspacesCellValue.BigintT("5")), "7")
        assertEquals(expected, record)
    }

    @Test
    fun recordRejectsNullOrUntypedKeyCellsAndKeepsUnknownOrigin() {
        // A JSON null key cell is expected to fail.
        assertFailsWith<DeserializationException> { deserializeRecordDocument(json("""{"partitionKeys":{"id":null}}""")) }
        // An empty cell object fails because no type key sets the value.
        assertFailsWith<DeserializationException> { deserializeRecordDocument(json("""{"partitionKeys":{"id":{}}}""")) }
        // An unrecognized origin is expected to be kept as SdkUnknown with its raw text, not
        // rejected.
        assertEquals(OriginType.SdkUnknown("NEW"), deserializeRecordDocument(json("""{"origin":"NEW"}""")).origin)
    }

    @Test
    fun readsSequenceNumberRange() {
        // The keys arrive in reverse order here, so the test also shows that field order does not
        // matter.
        val both = json("""{"endingSequenceNumber":"9","startingSequenceNumber":"1"}""")
        assertEquals(SequenceNumberRange("1", "9"), deserializeSequenceNumberRangeDocument(both))
        val one = json("""{"startingSequenceNumber":"1"}""")
        // A missing endingSequenceNumber is expected to leave that bound null.
        assertEquals(SequenceNumberRange("1", null), deserializeSequenceNumberRangeDocument(one))
    }

    @Test
    fun readsResourceNotFoundException() {
        val reader = ResourceNotFoundExceptionDeserializer()
        val call = HttpCall()
        // The unmodelled "code" key is expected to be ignored and only the message kept.
        assertEquals("gone", reader.deserialize(ExecutionContext(), call, """{"code":1,"message":"gone"}""".toByteArray()).message)
        // A null payload is expected to yield an exception with a null message.
        assertNull(reader.deserialize(ExecutionContext(), call, null).message)
    }
}
