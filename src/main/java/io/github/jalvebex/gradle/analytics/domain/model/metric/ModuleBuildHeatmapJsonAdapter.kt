/*
 * Moshi adapter for ModuleBuildHeatmap, where both properties are mandatory. fromJson collects
 * path and value into nullable locals while walking the object and builds the instance afterwards,
 * so an absent key is detected only after the whole object has been read.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ModuleBuildHeatmapJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModuleBuildHeatmap>() {
  private val options: JsonReader.Options = JsonReader.Options.of("path", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "path")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "value")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ModuleBuildHeatmap").append(')')
      }

  public override fun fromJson(reader: JsonReader): ModuleBuildHeatmap {
    var path: String? = null
    var value__: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key repeats, the later occurrence overwrites the earlier one.
        0 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
            reader)

        // A present but null value fails immediately, while a missing key fails only at
        // construction below, so the two cases raise different errors.
        1 -> value__ = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
            "value", reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"path":":app"} parses path, leaves value__ null and throws a missing-property
    // error for value.
    return ModuleBuildHeatmap(
        path = path ?: throw Util.missingProperty("path", "path", reader),
        value = value__ ?: throw Util.missingProperty("value__", "value",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModuleBuildHeatmap?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("path")
    stringAdapter.toJson(writer, value_.path)
    writer.name("value")
    longAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
