/*
 * Reads and writes ModuleSourceCount as an object holding a required path string and a required
 * Int value; keys other than those two are skipped.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModuleSourceCountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModuleSourceCount>() {
  private val options: JsonReader.Options = JsonReader.Options.of("path", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "path")

  /**
   * Uses the primitive int adapter, so a number that does not fit an Int, or that has a fractional
   * part, makes parsing fail instead of being truncated.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "value")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ModuleSourceCount").append(')')
  }

  override fun fromJson(reader: JsonReader): ModuleSourceCount {
      var path: String? = null
      var value__: Int? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
              reader)
          // A repeated key overwrites the earlier value. A literal null is rejected at once, and
          // the error includes the JSON path.
          1 -> value__ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
              reader)
          -1 -> {
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Either property still being null here means its key never appeared, which throws instead
      // of building a partial object.
      return ModuleSourceCount(
          path = path ?: throw Util.missingProperty("path", "path", reader),
          value = value__ ?: throw Util.missingProperty("value__", "value", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value_: ModuleSourceCount?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("path")
      stringAdapter.toJson(writer, value_.path)
      writer.name("value")
      intAdapter.toJson(writer, value_.value)
      writer.endObject()
  }
}
