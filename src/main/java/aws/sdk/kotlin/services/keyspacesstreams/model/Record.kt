/*
 * Holds a row's partition and clustering key cells, its old and new images, origin, creation time,
 * event version and sequence number, all nullable. The builder starts every field at null and
 * copies them into the constructor in declaration order, and correctErrors changes nothing, so any
 * field a reader never sets is null in the built record.
 */
package aws.sdk.kotlin.services.keyspacesstreams.model

import java.time.Instant

data class Record(
    val clusteringKeys: Map<String, KeyspacesCellValue>?,
    val createdAt: Instant?,
    val eventVersion: String?,
    val newImage: KeyspacesRow?,
    val oldImage: KeyspacesRow?,
    val origin: OriginType?,
    val partitionKeys: Map<String, KeyspacesCellValue>?,
    val sequenceNumber: String?,
) {
    class Builder {
        var clusteringKeys: Map<String, KeyspacesCellValue>? = null
        var createdAt: Instant? = null
        var eventVersion: String? = null
        var newImage: KeyspacesRow? = null
        var oldImage: KeyspacesRow? = null
        var origin: OriginType? = null
        var partitionKeys: Map<String, KeyspacesCellValue>? = null
        var sequenceNumber: String? = null

        fun build() = Record(clusteringKeys, createdAt, eventVersion, newImage, oldImage, origin, partitionKeys, sequenceNumber)

        internal fun correctErrors() {}
    }
}
