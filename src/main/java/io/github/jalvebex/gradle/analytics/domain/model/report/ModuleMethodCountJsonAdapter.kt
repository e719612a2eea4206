/*
 * Reads and writes ModuleMethodCount as a JSON object with the keys path, value, coverage and
 * diff_rate, handing each value to a delegate adapter from Moshi. fromJson collects the fields in
 * locals and uses a bit mask to record whether diff_rate, the only property with a default, was
 * present. If it was, the data class constructor is called directly. If not, Kotlin's
 * default-argument constructor is found by reflection, cached and called with the mask, so the
 * declared default applies.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class ModuleMethodCountJsonAdapter(moshi: Moshi) : JsonAdapter<ModuleMethodCount>() {
    /**
     * Indexes here match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("path",
        "value",
        "coverage",
        "diff_rate")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "path")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "value")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "coverageRate")

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "diffRate")

    @Volatile
    private var constructorRef: Constructor<ModuleMethodCount>? = null

    /**
     * Capacity 39 is 21 characters of the prefix, 17 of the class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("ModuleMethodCount").append(')')}

    override fun fromJson(reader: JsonReader): ModuleMethodCount {
        var path: String? = null
        var value: Int? = null
        var coverageRate: Float? = null
        var diffRate: Float? = null
        // Starts with all 32 bits set, meaning every defaulted parameter still needs its default;
        // bit 3 stands for diffRate, the fourth constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> path = stringAdapter.fromJson(reader) ?: throw unexpectedNull("path", "path",
                    reader)
                1 -> {
                    value = intAdapter.fromJson(reader) ?: throw unexpectedNull("value__", "value",
                        reader)
                }
                2 -> coverageRate = floatAdapter.fromJson(reader) ?: throw
                        unexpectedNull("coverageRate", "coverage", reader)
                3 -> {
                    diffRate = nullableFloatAdapter.fromJson(reader)
                    // Clears bit 3 even when the value read is null, since an explicit null still
                    // counts as supplied: -1 becomes 0xfffffff7, which is -9.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when diff_rate was read; then no default is needed and the ordinary
        // constructor is enough.
        if (mask0 == 0xfffffff7.toInt()) {
            return ModuleMethodCount(
                path = path ?: throw missingProperty("path", "path", reader),
                value = value ?: throw missingProperty("value__", "value", reader),
                coverageRate = coverageRate ?: throw missingProperty("coverageRate", "coverage",
                    reader),
                diffRate = diffRate
            )
        } else {
            // The parameter list is the four properties, then the int mask and the marker type
            // that Kotlin's synthetic default constructor takes; any mismatch makes
            // getDeclaredConstructor fail.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ModuleMethodCount> =
                this.constructorRef ?:
                        ModuleMethodCount::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                    Float::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // With mask0 still -1 the constructor applies diffRate's default, so the null diffRate
            // passed here is replaced; required properties are still checked before the call.
            return localConstructor.newInstance(
                path ?: throw missingProperty("path", "path", reader),
                value ?: throw missingProperty("value__", "value", reader),
                coverageRate ?: throw missingProperty("coverageRate", "coverage", reader),
                diffRate,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ModuleMethodCount?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the order of the options table, so the output reads back through
        // fromJson.
        writer.beginObject()
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("value")
        intAdapter.toJson(writer, value_.value)
        writer.name("coverage")
        floatAdapter.toJson(writer, value_.coverageRate)
        writer.name("diff_rate")
        nullableFloatAdapter.toJson(writer, value_.diffRate)
        writer.endObject()
    }
}
