// Stand-in for the runtime's HTTP call.
package aws.smithy.kotlin.runtime.http

class HttpCall
