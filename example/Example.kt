import aws.sdk.kotlin.services.keyspacesstreams.serde.*
import aws.smithy.kotlin.runtime.http.*
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer

// Prints what the reader named by the first argument makes of the JSON on standard input.
fun main(args: Array<String>) {
    val input = System.`in`.readBytes()
    println(when (args.firstOrNull()) {
        "record" -> deserializeRecordDocument(JsonDeserializer(input))
        "range" -> deserializeSequenceNumberRangeDocument(JsonDeserializer(input))
        "error" -> ResourceNotFoundExceptionDeserializer().deserialize(ExecutionContext(), HttpCall(), input.takeIf { it.isNotEmpty() })
        else -> "usage: record | range | error"
    })
}
