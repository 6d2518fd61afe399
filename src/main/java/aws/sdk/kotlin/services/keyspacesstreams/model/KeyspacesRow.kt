/*
 * A row maps column names to cells; the builder starts with null cells and builds exactly what was
 * set.
 */
package aws.sdk.kotlin.services.keyspacesstreams.model

data class KeyspacesRow(val valueCells: Map<String, KeyspacesCell>?) {
    class Builder {
        var valueCells: Map<String, KeyspacesCell>? = null

        fun build() = KeyspacesRow(valueCells)

        internal fun correctErrors() {}
    }
}

data class KeyspacesCell(val value: KeyspacesCellValue?)
