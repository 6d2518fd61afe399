// Stand-in for the runtime's serde core: only the members this project calls.
package aws.smithy.kotlin.runtime.serde

import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.time.TimestampFormat
import java.time.Instant

class DeserializationException(message: String) : RuntimeException(message)

enum class SerialKind { Enum, Map, String, Struct, Timestamp }

/**
 * The kind argument is not stored in this stub, unlike the runtime's SdkFieldDescriptor, which
 * keeps it as its kind property.
 */
class SdkFieldDescriptor(kind: SerialKind, val serialName: JsonSerialName) {
    var index = 0
}

// field() gives each descriptor its index, in the order of registration.
class SdkObjectDescriptor private constructor() {
    val fields = mutableListOf<SdkFieldDescriptor>()

    fun field(descriptor: SdkFieldDescriptor) {
        descriptor.index = fields.size
        fields += descriptor
    }

    companion object {
        fun build(block: SdkObjectDescriptor.() -> Unit) = SdkObjectDescriptor().apply(block)
    }
}

interface Deserializer {
    fun deserializeStruct(descriptor: SdkObjectDescriptor): FieldIterator
    fun deserializeMap(descriptor: SdkFieldDescriptor): EntryIterator

    interface FieldIterator {
        fun findNextFieldIndex(): Int?
        fun skipValue()
        fun deserializeString(): String
        fun deserializeInstant(format: TimestampFormat): Instant
    }

    interface EntryIterator {
        fun hasNextEntry(): Boolean
        fun key(): String
        fun nextHasValue(): Boolean
    }
}

fun <T> Deserializer.deserializeStruct(descriptor: SdkObjectDescriptor, block: Deserializer.FieldIterator.() -> T): T =
    deserializeStruct(descriptor).block()

fun <T> Deserializer.deserializeMap(descriptor: SdkFieldDescriptor, block: Deserializer.EntryIterator.() -> T): T =
    deserializeMap(descriptor).block()
