/*
 * Converts ModulesSourceSizeReport to and from a JSON object with the keys "values",
 * "total_source_size_by_kb" and "total_diff_rate". Reading fills one local per key, then builds
 * the report through one of two constructors, chosen by whether "total_diff_rate" appeared. A
 * bitmask records that presence. A reflected constructor is cached between reads. Writing emits
 * all three keys in a fixed order, including a null rate.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ModulesSourceSizeReportJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModulesSourceSizeReport>() {

    /**
     * The key order fixes the indexes that selectName returns, so 0, 1 and 2 in fromJson must stay
     * in step with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("values", "total_source_size_by_kb", "total_diff_rate")

    private val listOfModuleSourceSizeAdapter: JsonAdapter<List<ModulesSourceSizeReport.ModuleSourceSize>> = moshi.adapter(Types.newParameterizedType(List::class.java, ModulesSourceSizeReport.ModuleSourceSize::class.java), emptySet(), "values")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "totalSourceSizeInKb")

    /**
     * The boxed Float class lets a JSON null pass through, where the primitive would reject it.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "totalDiffRate")

    /**
     * Volatile makes a cached lookup visible to other threads; if two threads race, each just
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ModulesSourceSizeReport>? = null

    override fun fromJson(reader: JsonReader): ModulesSourceSizeReport = with(reader) {
        var values: List<ModulesSourceSizeReport.ModuleSourceSize>? = null
        var totalSourceSizeInKb: Long? = null
        var totalDiffRate: Float? = null
        // All bits set means every defaultable parameter takes its default; bit 2 (value 4)
        // belongs to totalDiffRate.
        var mask0 = -1
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                // An explicit JSON null throws here, while a key that never appears is caught only
                // after endObject.
                0 -> values = listOfModuleSourceSizeAdapter.fromJson(this) ?: throw Util.unexpectedNull("values",
                    "values", this)
                1 -> totalSourceSizeInKb = longAdapter.fromJson(this) ?: throw Util.unexpectedNull(
                    "totalSourceSizeInKb", "total_source_size_by_kb", this)
                2 -> {
                    // No null check: an explicit null still counts as present and overrides the
                    // default.
                    totalDiffRate = nullableFloatAdapter.fromJson(this)
                    // totalDiffRate was present, so its default must not be applied
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    // Unknown keys are skipped with their values rather than rejected.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()

        // -1 with bit 2 cleared is -5, meaning the rate was read, so no default is needed.
        if (mask0 == -5) {
            ModulesSourceSizeReport(
				values = values
					?: throw Util.missingProperty("values", "values", this),
				totalSourceSizeInKb = totalSourceSizeInKb ?: throw Util.missingProperty("totalSourceSizeInKb",
					"total_source_size_by_kb", this),
				totalDiffRate = totalDiffRate
            )
        } else {
            // Otherwise the Kotlin defaults constructor takes the mask and a trailing marker so it
            // can apply the default rate itself.
            @Suppress("DEPRECATION")
            val localConstructor = constructorRef
                ?: ModulesSourceSizeReport::class.java.getDeclaredConstructor(List::class.java, Long::class.javaPrimitiveType, Float::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
            localConstructor.newInstance(
                values
                    ?: throw Util.missingProperty("values", "values", this),
                totalSourceSizeInKb ?: throw Util.missingProperty("totalSourceSizeInKb",
                    "total_source_size_by_kb", this),
                totalDiffRate,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ModulesSourceSizeReport?) {
        if (value_ == null) {
            // Nulls are rejected so the nullSafe wrapper decides how null is written.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("values")
        listOfModuleSourceSizeAdapter.toJson(writer, value_.values)
        writer.name("total_source_size_by_kb")
        longAdapter.toJson(writer, value_.totalSourceSizeInKb)
        writer.name("total_diff_rate")
        nullableFloatAdapter.toJson(writer, value_.totalDiffRate)
        writer.endObject()
    }

    /**
     * 45 only presizes the buffer.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter").append('(').append("ModulesSourceSizeReport").append(')')
    }
}
