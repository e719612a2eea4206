/*
 * Maps InitializationProcessReport to and from a JSON object containing median_values and
 * mean_values, each a TimespanPoint array. Parsing tolerates any key order and extra keys, and
 * fails on a null or absent array. Serialization writes median_values then mean_values. Both
 * fields share one list adapter obtained from Moshi when the adapter is built.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.github.jalvebex.gradle.analytics.domain.model.TimespanPoint

public class InitializationProcessReportJsonAdapter(moshi: Moshi) :
    JsonAdapter<InitializationProcessReport>() {
  /**
   * Position in this list is the index selectName reports; unmatched names yield -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("median_values", "mean_values")

  private val listOfTimespanPointAdapter: JsonAdapter<List<TimespanPoint>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TimespanPoint::class.java),
      emptySet(), "medianValues")

  /**
   * The buffer size 49 covers 21 prefix characters, 27 for the class name and 1 closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("InitializationProcessReport").append(')') }

  public override fun fromJson(reader: JsonReader): InitializationProcessReport {
    var medianValues: List<TimespanPoint>? = null
    var meanValues: List<TimespanPoint>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For -1, both the name and its value must be skipped to keep the reader aligned on the next
      // key. Explicit nulls throw, and the last duplicate wins.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> medianValues = listOfTimespanPointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("medianValues", "median_values", reader)
        1 -> meanValues = listOfTimespanPointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meanValues", "mean_values", reader)
      }
    }
    reader.endObject()
    // Validation runs after the closing brace, so a missing key throws only once the object has
    // been read.
    return InitializationProcessReport(
        medianValues = medianValues ?: throw Util.missingProperty("medianValues", "median_values", reader),
        meanValues = meanValues ?: throw Util.missingProperty("meanValues", "mean_values", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: InitializationProcessReport?) {
    // Null input throws instead of producing JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("median_values")
    listOfTimespanPointAdapter.toJson(writer, value_.medianValues)
    writer.name("mean_values")
    listOfTimespanPointAdapter.toJson(writer, value_.meanValues)
    writer.endObject()
  }
}
