/*
 * Packs RunMaintenanceMetrics as three fixed-size fields in declaration order: prunedVisits as 1
 * byte, then dbSizeBefore and dbSizeAfter as 4 bytes each, 9 bytes in all.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeRunMaintenanceMetrics: FfiConverterRustBuffer<RunMaintenanceMetrics> {
    override fun read(buf: ByteBuffer): RunMaintenanceMetrics {
        return RunMaintenanceMetrics(
            prunedVisits = FfiConverterBoolean.read(buf),
            dbSizeBefore = FfiConverterUInt.read(buf),
            dbSizeAfter = FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: RunMaintenanceMetrics) = (
            FfiConverterBoolean.allocationSize(value.prunedVisits) +
            FfiConverterUInt.allocationSize(value.dbSizeBefore) +
            FfiConverterUInt.allocationSize(value.dbSizeAfter)
    )

    /**
     * read must consume the fields in the same order write emits them, or every later field
     * shifts.
     */
    override fun write(value: RunMaintenanceMetrics, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.prunedVisits, buf)
        FfiConverterUInt.write(value.dbSizeBefore, buf)
        FfiConverterUInt.write(value.dbSizeAfter, buf)
    }
}
