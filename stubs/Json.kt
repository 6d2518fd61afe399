// Stand-in for the runtime's JSON reader: hands the tokens on to jackson-core.
package aws.smithy.kotlin.runtime.serde.json

import aws.smithy.kotlin.runtime.serde.DeserializationException
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.time.TimestampFormat
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.core.JsonToken.*
import java.math.BigDecimal
import java.time.Instant

class JsonSerialName(val name: String)

// One reader is shared by nested calls, each consuming its tokens in order.
class JsonDeserializer(payload: ByteArray) : Deserializer, Deserializer.EntryIterator {
    private val parser = JsonFactory().createParser(payload)
    // Set when nextHasValue() has read a value's first token and left it to be read.
    private var peeked = false

    private fun next(vararg kinds: JsonToken): JsonToken? {
        val token = if (peeked) parser.currentToken() else parser.nextToken()
        peeked = false
        if (kinds.isNotEmpty() && token !in kinds) throw DeserializationException("Expected ${kinds.joinToString(" or ")}, found $token")
        return token
    }

    override fun deserializeStruct(descriptor: SdkObjectDescriptor): Deserializer.FieldIterator {
        next(START_OBJECT)
        return FieldReader(descriptor)
    }

    override fun deserializeMap(descriptor: SdkFieldDescriptor): Deserializer.EntryIterator {
        next(START_OBJECT)
        return this
    }

    override fun hasNextEntry() = next(FIELD_NAME, END_OBJECT) == FIELD_NAME

    override fun key(): String = parser.currentName()

    override fun nextHasValue(): Boolean {
        peeked = next() != VALUE_NULL
        return peeked
    }

    private inner class FieldReader(private val descriptor: SdkObjectDescriptor) : Deserializer.FieldIterator {
        // An unknown key gets an index past every registered field.
        override fun findNextFieldIndex(): Int? {
            if (next(FIELD_NAME, END_OBJECT) == END_OBJECT) return null
            return descriptor.fields.find { it.serialName.name == parser.currentName() }?.index ?: descriptor.fields.size
        }

        override fun skipValue() {
            if (next()?.isStructStart == true) parser.skipChildren()
        }

        override fun deserializeString(): String {
            next(VALUE_STRING)
            return parser.text
        }

        // The only format is EPOCH_SECONDS: a number of seconds, its fraction kept.
        override fun deserializeInstant(format: TimestampFormat): Instant {
            next(VALUE_NUMBER_INT, VALUE_NUMBER_FLOAT)
            val seconds = parser.decimalValue
            return Instant.ofEpochSecond(seconds.toLong(), seconds.remainder(BigDecimal.ONE).movePointRight(9).toLong())
        }
    }
}
