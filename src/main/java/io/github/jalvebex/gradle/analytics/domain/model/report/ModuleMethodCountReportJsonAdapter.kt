/*
 * Converts ModuleMethodCountReport to and from a JSON object with the keys path, value, coverage
 * and diffRate. fromJson matches each key by its index in options and hands the value to one of
 * four per-type adapters, which are fetched once from the given Moshi. It then builds the report
 * through the primary constructor, or through the Kotlin default-argument constructor cached in
 * constructorRef when diffRate was absent. toJson writes the same four keys in a fixed order.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ModuleMethodCountReportJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModuleMethodCountReport>() {

    /**
     * selectName returns a key's position in this list, so this order fixes the 0 to 3 branches in
     * fromJson; names not in the list give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("path", "value", "coverage", "diffRate")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "path")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "value")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "coverage")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "diffRate")

    @Volatile
    private var constructorRef: Constructor<ModuleMethodCountReport>? = null

    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(").append("ModuleMethodCountReport").append(')')
        }

    override fun fromJson(reader: JsonReader): ModuleMethodCountReport {
        var path: String? = null
        var value: Int? = null
        var coverage: Float? = null
        var diffRate: Float? = null

        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {

            // If a key appears twice it is simply reassigned, so the last occurrence wins.
            when (reader.selectName(options)) {

                -1 -> {
                    // Unknown keys and their values are skipped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null for a non-null property fails here with unexpectedNull, while a key
                // that is absent fails only after the loop, with missingProperty.
                0 -> path = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("path", "path", reader)

                1 -> value = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value__", "value", reader)

                2 -> coverage = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("coverage", "coverage", reader)

                3 -> {
                    diffRate = nullableFloatAdapter.fromJson(reader)
                    // diffRate is parameter index 3, so this clears bit 3 (value 8): -1 becomes
                    // 0xFFFFFFF7. An explicit JSON null still counts as supplied.
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
            }
        }

        reader.endObject()

        // All defaulted parameters were supplied, so the primary constructor can be used
        if (mask0 == 0xFFFFFFF7.toInt()) {

            return ModuleMethodCountReport(
                path = path ?: throw Util.missingProperty("path", "path", reader),
                value = value ?: throw Util.missingProperty("value__", "value", reader),
                coverage = coverage ?: throw Util.missingProperty("coverage", "coverage", reader),
                diffRate = diffRate
            )
        }

        // This branch runs only when diffRate was missing. mask0 is still -1, and its set bit 3
        // makes the constructor apply diffRate's default of null. The signature is the four
        // property types, then the Int mask, then the marker type.
        val constructor = constructorRef ?: ModuleMethodCountReport::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.javaPrimitiveType,
            Float::class.javaPrimitiveType,
            Float::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // The trailing null fills the marker slot. Required properties are checked in declaration
        // order, so an empty object reports path first.
        return constructor.newInstance(
            path ?: throw Util.missingProperty("path", "path", reader),
            value ?: throw Util.missingProperty("value__", "value", reader),
            coverage ?: throw Util.missingProperty("coverage", "coverage", reader),
            diffRate,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModuleMethodCountReport?) {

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
        // Only diffRate goes through the nullable adapter, so a null value there does not throw.
        nullableFloatAdapter.toJson(writer, value_.diffRate)

        writer.endObject()
    }
}
