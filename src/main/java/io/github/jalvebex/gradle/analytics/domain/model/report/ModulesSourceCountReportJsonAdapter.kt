/*
 * Reads and writes ModulesSourceCountReport as a JSON object with the keys values,
 * total_source_count and total_diff_rate, through Moshi child adapters. fromJson gathers the keys
 * in any order into nullable locals. It tracks in mask0 whether total_diff_rate appeared, and
 * chooses between the plain constructor and a cached reflective defaults constructor. toJson emits
 * the same three keys in a fixed order.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ModulesSourceCountReportJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModulesSourceCountReport>() {

    /**
     * The index that selectName returns follows this order (0 values, 1 total_source_count, 2
     * total_diff_rate), and -1 means any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "values",
        "total_source_count",
        "total_diff_rate"
    )

    /**
     * The parameterized List type lets Moshi resolve an adapter for the ModuleSourceCountReport
     * elements.
     */
    private val listOfModuleSourceCountReportAdapter: JsonAdapter<List<ModuleSourceCountReport>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ModuleSourceCountReport::class.java
            ),
            emptySet(),
            "values"
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "totalSourceCount"
        )

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(
            Float::class.javaObjectType,
            emptySet(),
            "totalDiffRate"
        )

    @Volatile
    private var constructorRef: Constructor<ModulesSourceCountReport>? = null

    override fun fromJson(reader: JsonReader): ModulesSourceCountReport {

        var values: List<ModuleSourceCountReport>? = null
        var totalSourceCount: Int? = null
        var totalDiffRate: Float? = null

        // Bit 2 is cleared once total_diff_rate is read; -5 means no default value is needed
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                // An explicit null is rejected immediately, an absent key only after endObject,
                // and a duplicate key keeps the last value.
                0 -> values = listOfModuleSourceCountReportAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("values", "values", reader)

                1 -> totalSourceCount = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "totalSourceCount",
                        "total_source_count",
                        reader
                    )

                2 -> {
                    totalDiffRate = nullableFloatAdapter.fromJson(reader)
                    // Clearing bit 2 turns -1 into -5 (4.inv() is -5); this happens even when the
                    // value read is JSON null.
                    mask0 = mask0 and (4.inv())
                }

                -1 -> {
                    // Unrecognised keys are consumed and ignored rather than failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Example: {"values":[{...}],"total_source_count":12,"total_diff_rate":-0.1} leaves mask
        // -5 and returns here, but dropping total_diff_rate keeps the mask at -1 and falls
        // through.
        if (mask0 == -5) {

            return ModulesSourceCountReport(
                values = values ?: throw Util.missingProperty(
                    "values",
                    "values",
                    reader
                ),
                totalSourceCount = totalSourceCount ?: throw Util.missingProperty(
                    "totalSourceCount",
                    "total_source_count",
                    reader
                ),
                totalDiffRate = totalDiffRate
            )
        }

        // Falls back to the synthetic defaults constructor so missing optional fields keep their defaults
        var constructor = constructorRef

        if (constructor == null) {

            // The arguments match the defaults constructor: values, the count, the Float, then the
            // int mask and the marker type, which is passed as null.
            constructor =
                ModulesSourceCountReport::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Float::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    constructorRef = it
                }
        }

        // With mask0 at -1, bit 2 tells the constructor to use totalDiffRate's default, after the
        // two required fields pass their missing checks.
        return constructor.newInstance(
            values ?: throw Util.missingProperty(
                "values",
                "values",
                reader
            ),
            totalSourceCount ?: throw Util.missingProperty(
                "totalSourceCount",
                "total_source_count",
                reader
            ),
            totalDiffRate,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModulesSourceCountReport?) {

        if (value_ == null) {
            // Callers needing null output must wrap this adapter with nullSafe(), which writes
            // null itself.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        // The names here match the options, so written output parses back through fromJson.
        writer.name("values")
        listOfModuleSourceCountReportAdapter.toJson(writer, value_.values)

        writer.name("total_source_count")
        intAdapter.toJson(writer, value_.totalSourceCount)

        writer.name("total_diff_rate")
        nullableFloatAdapter.toJson(writer, value_.totalDiffRate)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(ModulesSourceCountReport)"
}
