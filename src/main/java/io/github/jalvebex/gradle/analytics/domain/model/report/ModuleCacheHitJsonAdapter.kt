/*
 * Reads and writes ModuleCacheHit as a JSON object with the keys path, rate, diff_rate and
 * mean_values. Each value goes through a Moshi adapter that is resolved once, in the constructor.
 * fromJson gathers the fields into nullable locals and uses a bit mask to record whether diff_rate
 * appeared. It then builds the object with either the plain constructor or a cached defaults
 * constructor.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import io.github.jalvebex.gradle.analytics.domain.model.TimespanPoint

import java.lang.reflect.Constructor

internal class ModuleCacheHitJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModuleCacheHit>() {

    /**
     * The order of these names sets the indexes that selectName returns (0 path, 1 rate, 2
     * diff_rate, 3 mean_values), and the when branches in fromJson rely on them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("path", "rate",
        "diff_rate", "mean_values")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "path")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "rate")

    /**
     * This uses the boxed Float type, so a JSON null becomes a null diffRate instead of failing.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "diffRate")

    private val listOfTimespanPointAdapter: JsonAdapter<List<TimespanPoint>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TimespanPoint::class.java),
            emptySet(), "meanValues")

    /**
     * The constructor is looked up on first use and then reused; if two first calls run at once,
     * each may look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ModuleCacheHit>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ModuleCacheHit").append(')')
    }

    override fun fromJson(reader: JsonReader): ModuleCacheHit {
        var path: String? = null
        var rate: Long? = null
        var diffRate: Float? = null
        var meanValues: List<TimespanPoint>? = null
        // Each set bit marks a parameter that should take its default value
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields do not
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                // A path, rate or mean_values that is present but null throws at once; a key that
                // is missing is reported only after endObject.
                0 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path",
                    "path", reader)
                1 -> rate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rate",
                    "rate", reader)
                2 -> {
                    diffRate = nullableFloatAdapter.fromJson(reader)
                    // This clears bit 2, which is diffRate's parameter position, even for an
                    // explicit null, so a written null is kept instead of being replaced by the
                    // default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> meanValues = listOfTimespanPointAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("meanValues", "mean_values", reader)
            }
        }
        reader.endObject()
        // If diff_rate was present, mask0 is -5 and every value is known; if it stayed -1,
        // diffRate must take its declared default.
        if (mask0 == 0xfffffffb.toInt()) {
            return ModuleCacheHit(
                path = path ?: throw Util.missingProperty("path", "path", reader),
                rate = rate ?: throw Util.missingProperty("rate", "rate", reader),
                diffRate = diffRate,
                meanValues = meanValues ?: throw Util.missingProperty("meanValues", "mean_values", reader)
            )
        } else {
            // Fall back to the synthetic defaults constructor when diff_rate was absent
            val localConstructor = this.constructorRef ?:
            ModuleCacheHit::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType, Float::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 and a null marker go last; because bit 2 is set, the defaults constructor
            // ignores the null diffRate and applies its default.
            return localConstructor.newInstance(path ?: throw Util.missingProperty("path",
                "path", reader), rate ?: throw Util.missingProperty("rate", "rate", reader),
                diffRate, meanValues ?: throw Util.missingProperty("meanValues", "mean_values", reader),
                mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ModuleCacheHit?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("rate")
        longAdapter.toJson(writer, value_.rate)
        writer.name("diff_rate")
        // The name is written even when diffRate is null; whether the key then appears depends on
        // the writer's serializeNulls setting.
        nullableFloatAdapter.toJson(writer, value_.diffRate)
        writer.name("mean_values")
        listOfTimespanPointAdapter.toJson(writer, value_.meanValues)
        writer.endObject()
    }
}
