/*
 * Reads and writes ModuleSourceCountReport as a JSON object with path, value, coverage and
 * diffRate. The per-type adapters are resolved from the given Moshi once, at construction. While
 * scanning keys, fromJson fills four nullable locals and a bit mask. It then calls the primary
 * constructor if diffRate appeared, or the cached default-argument constructor if it did not.
 * toJson emits all four keys, always in that order.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ModuleSourceCountReportJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModuleSourceCountReport>() {

    /**
     * These index positions are what selectName returns and what the when branches in fromJson
     * match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("path", "value", "coverage", "diffRate")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "path")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "value")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "coverage")
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "diffRate")

    /**
     * Holds the result of the reflective lookup below; it stays null until the first object
     * without diffRate is read.
     */
    @Volatile
    private var constructorRef: Constructor<ModuleSourceCountReport>? = null

    override fun toString(): String {
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("ModuleSourceCountReport").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ModuleSourceCountReport {
        var path: String? = null
        var value: Int? = null
        var coverage: Float? = null
        var diffRate: Float? = null

        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; -1 means the name is not in options.
            when (reader.selectName(options)) {

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A key that is present but null is reported immediately via unexpectedNull; a key
                // that is absent is reported after endObject via missingProperty.
                0 -> path = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("path", "path", reader)

                1 -> value = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value__", "value", reader)

                2 -> coverage = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("coverage", "coverage", reader)

                3 -> {
                    diffRate = nullableFloatAdapter.fromJson(reader)
                    // Clears only the diffRate bit (value 8, parameter index 3): -1 and 0xFFFFFFF7
                    // gives 0xFFFFFFF7, which the check after the loop compares against.
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
            }
        }

        reader.endObject()

        // All defaulted parameters were supplied, so the primary constructor can be used
        if (mask0 == 0xFFFFFFF7.toInt()) {
            return ModuleSourceCountReport(
                path = path ?: throw Util.missingProperty("path", "path", reader),
                value = value ?: throw Util.missingProperty("value__", "value", reader),
                coverage = coverage ?: throw Util.missingProperty("coverage", "coverage", reader),
                diffRate = diffRate
            )
        }

        // Example: {"path":"a","value":1,"coverage":0.5} leaves mask0 at -1, so this branch runs
        // and bit 3 tells the constructor to use diffRate's default of null.
        val constructor = constructorRef ?: ModuleSourceCountReport::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.javaPrimitiveType,
            Float::class.javaPrimitiveType,
            Float::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // The arguments follow the lookup signature: the four properties, the mask, then null for
        // the marker slot.
        return constructor.newInstance(
            path ?: throw Util.missingProperty("path", "path", reader),
            value ?: throw Util.missingProperty("value__", "value", reader),
            coverage ?: throw Util.missingProperty("coverage", "coverage", reader),
            diffRate,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModuleSourceCountReport?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("path")
        stringAdapter.toJson(writer, value_.path)

        writer.name("value")
        intAdapter.toJson(writer, value_.value)

        writer.name("coverage")
        floatAdapter.toJson(writer, value_.coverage)

        writer.name("diffRate")
        // diffRate may be null here; the other three properties have non-null types.
        nullableFloatAdapter.toJson(writer, value_.diffRate)

        writer.endObject()
    }
}
