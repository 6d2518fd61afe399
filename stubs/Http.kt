// Stand-in for the runtime's HTTP call.
package aws.smithy.kotlin.runtime.http

class HttpResponse

class HttpCall(val response: HttpResponse)
