/*
 * Maps one ModuleCrash to a JSON object with "path" and "crash_count" and back. Reading collects
 * both fields into nullable locals while it scans keys in any order, then checks both after the
 * object closes. A string adapter and a primitive long adapter handle the values. Writing always
 * emits path first, then crash_count.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ModulesCrashCountMetric_ModuleCrashJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModulesCrashCountMetric.ModuleCrash>() {
  /**
   * Index 0 matches "path" and index 1 matches "crash_count", and the when branches below depend
   * on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("path", "crash_count")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "path")

  /**
   * Because the type is the primitive long, Moshi supplies its built-in number adapter; the
   * property name is passed for error reporting.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "totalCrashes")

  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("ModulesCrashCountMetric.ModuleCrash").append(')')
      }

  public override fun fromJson(reader: JsonReader): ModulesCrashCountMetric.ModuleCrash {
    var path: String? = null
    var totalCrashes: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
            reader)

        // The error names both the Kotlin property and the JSON key, because they differ here.
        1 -> totalCrashes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCrashes",
            "crash_count", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The values are checked only after the whole object is read, so crash_count may come before
    // path. Either key missing throws.
    return ModulesCrashCountMetric.ModuleCrash(
        path = path ?: throw Util.missingProperty("path", "path", reader),
        totalCrashes = totalCrashes ?: throw Util.missingProperty("totalCrashes", "crash_count",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModulesCrashCountMetric.ModuleCrash?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("path")
    stringAdapter.toJson(writer, value_.path)
    writer.name("crash_count")
    longAdapter.toJson(writer, value_.totalCrashes)
    writer.endObject()
  }
}
