/*
 * Converts a DependencyResolveProcessReport to and from a JSON object with two keys, median_values
 * and mean_values, each holding an array of TimespanPoint. fromJson accepts the keys in any order
 * and builds the report only after the object closes. toJson always writes both keys, median
 * first. One list adapter, taken from the Moshi instance at construction, serves both fields
 * because they share a type.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.github.jalvebex.gradle.analytics.domain.model.TimespanPoint

public class DependencyResolveProcessReportJsonAdapter(moshi: Moshi) :
    JsonAdapter<DependencyResolveProcessReport>() {
  /**
   * selectName returns 0 for median_values, 1 for mean_values and -1 for any other key, matching
   * the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("median_values", "mean_values")

  private val listOfTimespanPointAdapter: JsonAdapter<List<TimespanPoint>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TimespanPoint::class.java),
      emptySet(), "medianValues")

  /**
   * Capacity 52 is the exact length: 21 for the prefix, 30 for the class name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("DependencyResolveProcessReport").append(')') }

  public override fun fromJson(reader: JsonReader): DependencyResolveProcessReport {
    var medianValues: List<TimespanPoint>? = null
    var meanValues: List<TimespanPoint>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys are skipped along with their values. An explicit null throws, and a repeated
      // key keeps its last value.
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
    // A key that never appeared throws here, after the whole object has been consumed.
    return DependencyResolveProcessReport(
        medianValues = medianValues ?: throw Util.missingProperty("medianValues", "median_values", reader),
        meanValues = meanValues ?: throw Util.missingProperty("meanValues", "mean_values", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DependencyResolveProcessReport?) {
    // Null is rejected rather than written as JSON null; a nullSafe wrapper must handle nullable
    // values.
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
