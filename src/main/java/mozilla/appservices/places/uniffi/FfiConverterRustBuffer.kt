/*
 * Types that cross as a RustBuffer get lift and lower from the buffer helpers.
 */
package mozilla.appservices.places.uniffi

public interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue) = liftFromRustBuffer(value)

    override fun lower(value: KotlinType) = lowerIntoRustBuffer(value)
}
