// Stand-in for the runtime's time package.
package aws.smithy.kotlin.runtime.time

enum class TimestampFormat { EPOCH_SECONDS }
