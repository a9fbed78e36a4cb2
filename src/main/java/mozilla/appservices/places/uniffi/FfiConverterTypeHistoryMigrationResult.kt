/*
 * Serializes a HistoryMigrationResult as three unsigned ints followed by one unsigned long, each
 * handled by the matching primitive converter. read, write and allocationSize must all walk the
 * fields in the same order.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeHistoryMigrationResult: FfiConverterRustBuffer<HistoryMigrationResult> {
    override fun read(buf: ByteBuffer): HistoryMigrationResult {
        // The constructor arguments are positional. The three UInt reads fill numTotal,
        // numSucceeded and numFailed in that order, because the first three are indistinguishable
        // in the buffer.
        return HistoryMigrationResult(
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    /**
     * The total buffer size is the sum of the per-field sizes. A field added to write but not here
     * would overflow the allocated buffer.
     */
    override fun allocationSize(value: HistoryMigrationResult) = (
            FfiConverterUInt.allocationSize(value.numTotal) +
            FfiConverterUInt.allocationSize(value.numSucceeded) +
            FfiConverterUInt.allocationSize(value.numFailed) +
            FfiConverterULong.allocationSize(value.totalDuration)
    )

    override fun write(value: HistoryMigrationResult, buf: ByteBuffer) {
        FfiConverterUInt.write(value.numTotal, buf)
        FfiConverterUInt.write(value.numSucceeded, buf)
        FfiConverterUInt.write(value.numFailed, buf)
        FfiConverterULong.write(value.totalDuration, buf)
    }
}
