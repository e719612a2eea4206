/*
 * Converts ModulesSourceSizeReport.ModuleSourceSize to and from a JSON object with keys path,
 * value, coverage and diff_rate. Each key has its own adapter, taken from the Moshi instance at
 * construction: String, primitive long, primitive float, and boxed Float for the nullable
 * diff_rate. fromJson gathers values into nullable locals, then requires path, value and coverage
 * while letting diff_rate stay null. toJson writes all four keys in a fixed order.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModulesSourceSizeReport_ModuleSourceSizeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModulesSourceSizeReport.ModuleSourceSize>() {
    /**
     * The position in this list is the index selectName returns, so reordering it would remap the
     * when branches 0 to 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "path",
            "value",
            "coverage",
            "diff_rate",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "path",
        )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType,
            emptySet(),
            "value",
        )

    /**
     * The required coverage uses the primitive float type; the nullable diffRate below needs the
     * boxed type instead.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(
            Float::class.javaPrimitiveType,
            emptySet(),
            "coverageRate",
        )

    /**
     * Float::class.javaObjectType requests the boxed type, whose adapter can read and write JSON
     * null.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(
            Float::class.javaObjectType,
            emptySet(),
            "diffRate",
        )

    override fun toString(): String =
        buildString(62) {
            append("GeneratedJsonAdapter(").append("ModulesSourceSizeReport.ModuleSourceSize").append(')')
        }

    override fun fromJson(reader: JsonReader): ModulesSourceSizeReport.ModuleSourceSize {
        var path: String? = null
        var value__: Long? = null
        var coverageRate: Float? = null
        var diffRate: Float? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                    path =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "path",
                                "path",
                                reader,
                            )
                // value__ holds the reading for the value key, and errors report it as value__
                // with the JSON name value.
                1 ->
                    value__ =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "value__",
                                "value",
                                reader,
                            )
                2 ->
                    coverageRate =
                        floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "coverageRate",
                                "coverage",
                                reader,
                            )
                // There is no null check here, so both an explicit null and an absent diff_rate
                // leave diffRate null.
                3 -> diffRate = nullableFloatAdapter.fromJson(reader)
                else -> {}
            }
        }
        reader.endObject()

        // Required fields are checked in the order path, value, coverage, so when several are
        // missing the first one reported is path.
        return ModulesSourceSizeReport.ModuleSourceSize(
            path =
                path ?: throw Util.missingProperty(
                    "path",
                    "path",
                    reader,
                ),
            value =
                value__ ?: throw Util.missingProperty(
                    "value__",
                    "value",
                    reader,
                ),
            coverageRate =
                coverageRate ?: throw Util.missingProperty(
                    "coverageRate",
                    "coverage",
                    reader,
                ),
            diffRate = diffRate,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ModulesSourceSizeReport.ModuleSourceSize?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        stringAdapter.toJson(
            writer,
            value_.path,
        )
        writer.name("value")
        longAdapter.toJson(
            writer,
            value_.value,
        )
        writer.name("coverage")
        floatAdapter.toJson(
            writer,
            value_.coverageRate,
        )
        // diff_rate is written even when it is null; whether the pair then appears in the output
        // depends on the writer's serializeNulls setting.
        writer.name("diff_rate")
        nullableFloatAdapter.toJson(
            writer,
            value_.diffRate,
        )
        writer.endObject()
    }
}
