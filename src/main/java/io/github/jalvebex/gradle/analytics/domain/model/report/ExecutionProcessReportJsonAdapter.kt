/*
 * Reads and writes ExecutionProcessReport as a JSON object holding a median_values array and a
 * mean_values array of TimespanPoint. While reading, fields are collected into nullable locals and
 * checked only after endObject, so key order does not matter. Writing emits both keys in a fixed
 * order. A single list adapter resolved from the given Moshi instance handles both arrays.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.github.jalvebex.gradle.analytics.domain.model.TimespanPoint

public class ExecutionProcessReportJsonAdapter(moshi: Moshi) :
    JsonAdapter<ExecutionProcessReport>() {
  /**
   * Indices from selectName follow this order: 0 is median_values, 1 is mean_values, and -1 is any
   * name not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("median_values", "mean_values")

  private val listOfTimespanPointAdapter: JsonAdapter<List<TimespanPoint>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TimespanPoint::class.java),
      emptySet(), "medianValues")

  /**
   * 44 equals 21 prefix characters plus 22 for the class name plus 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ExecutionProcessReport").append(')') }

  public override fun fromJson(reader: JsonReader): ExecutionProcessReport {
    var medianValues: List<TimespanPoint>? = null
    var meanValues: List<TimespanPoint>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unrecognized names are skipped with their values. A null array throws immediately, and a
      // duplicate key overwrites the earlier value.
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
    // Missing keys are reported here with both the Kotlin property name and the JSON name.
    return ExecutionProcessReport(
        medianValues = medianValues ?: throw Util.missingProperty("medianValues", "median_values", reader),
        meanValues = meanValues ?: throw Util.missingProperty("meanValues", "mean_values", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ExecutionProcessReport?) {
    // A null value cannot be encoded directly and must go through nullSafe.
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
