/*
 * Converts BuildStatusReport to and from a JSON object. fromJson collects each field into a
 * nullable local and skips unknown keys. After the object ends it requires both values, so an
 * absent key and an explicit null both throw, with different errors. toJson writes successes and
 * then fails.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BuildStatusReportJsonAdapter(moshi: Moshi) : JsonAdapter<BuildStatusReport>() {
  /**
   * The indexes returned by selectName follow this order: 0 is successes and 1 is fails.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("successes", "fails")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "successes")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BuildStatusReport").append(')')
      }

  public override fun fromJson(reader: JsonReader): BuildStatusReport {
    var successes: Int? = null
    var fails: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        0 -> successes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("successes",
            "successes", reader)

        1 -> fails = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fails", "fails",
            reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and makes missingProperty throw; for
    // example, {"successes":3} fails on fails.
    return BuildStatusReport(
        successes = successes ?: throw Util.missingProperty("successes", "successes", reader),
        fails = fails ?: throw Util.missingProperty("fails", "fails", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BuildStatusReport?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("successes")
    intAdapter.toJson(writer, value_.successes)
    writer.name("fails")
    intAdapter.toJson(writer, value_.fails)
    writer.endObject()
  }
}
