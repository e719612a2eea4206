/*
 * Converts ModuleDependency values to and from JSON objects with three required string fields:
 * path, configuration and dependency. fromJson stores each field in a nullable local as its key
 * appears, in any order, and builds the value once the object closes. toJson writes the three keys
 * in a fixed order. One String adapter, taken from the Moshi instance passed in, handles every
 * field in both directions.
 */
package io.github.jalvebex.gradle.analytics.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ModuleDependencyJsonAdapter(moshi: Moshi) : JsonAdapter<ModuleDependency>() {
    /**
     * selectName returns 0, 1 or 2 by position in this key list, so reordering the list would send
     * values to the wrong field in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("path", "configuration", "dependency")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "path")

    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ModuleDependency").append(')') }

    public override fun fromJson(reader: JsonReader): ModuleDependency {
        var path: String? = null
        var configuration: String? = null
        var dependency: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key such as "extra" yields -1, and its whole value is skipped, nested or
            // not, so extra keys never fail the read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path", reader)
                1 -> configuration = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configuration",
                    "configuration", reader)
                2 -> dependency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dependency",
                    "dependency", reader)
            }
        }
        reader.endObject()
        // A key present with a JSON null has already thrown unexpectedNull, while a key that never
        // appeared throws missingProperty here. A repeated key keeps its last value.
        return ModuleDependency(path = path ?: throw Util.missingProperty("path", "path", reader),
                configuration = configuration ?: throw Util.missingProperty("configuration", "configuration",
                reader), dependency = dependency ?: throw Util.missingProperty("dependency", "dependency", reader))
    }

    public override fun toJson(writer: JsonWriter, value_: ModuleDependency?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("configuration")
        stringAdapter.toJson(writer, value_.configuration)
        writer.name("dependency")
        stringAdapter.toJson(writer, value_.dependency)
        writer.endObject()
    }
}
