/*
 * Converts Module values to and from JSON objects holding two required strings, path and
 * absoluteDir. fromJson accepts the keys in any order and ignores unknown ones, then builds the
 * Module after endObject. toJson always writes path before absoluteDir. Both fields share one
 * String adapter obtained from the given Moshi.
 */
package io.github.jalvebex.gradle.analytics.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ModuleJsonAdapter(moshi: Moshi) : JsonAdapter<Module>() {
    private val options: JsonReader.Options = JsonReader.Options.of("path", "absoluteDir")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "path")

    public override fun toString(): String = buildString(28) { append("GeneratedJsonAdapter(").append("Module")
        .append(')') }

    public override fun fromJson(reader: JsonReader): Module {
        var path: String? = null
        var absoluteDir: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for either key throws straight away, so a local is still null after
                // the loop only when its key was absent.
                0 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path", reader)
                1 -> absoluteDir = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("absoluteDir",
                    "absoluteDir", reader)
            }
        }
        reader.endObject()
        return Module(path = path ?: throw Util.missingProperty("path", "path", reader), absoluteDir =
                absoluteDir ?: throw Util.missingProperty("absoluteDir", "absoluteDir", reader))
    }

    public override fun toJson(writer: JsonWriter, value_: Module?) {
        // Null is rejected rather than written as JSON null. A caller that needs nulls must wrap
        // this adapter with nullSafe(), as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("absoluteDir")
        stringAdapter.toJson(writer, value_.absoluteDir)
        writer.endObject()
    }
}
