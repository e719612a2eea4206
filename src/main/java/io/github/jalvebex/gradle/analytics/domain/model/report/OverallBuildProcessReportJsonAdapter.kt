/*
 * Reads and writes an OverallBuildProcessReport as a JSON object with median_values and
 * mean_values, and hands every list to one shared List<TimespanPoint> adapter. fromJson keeps both
 * fields in local nullable variables while it scans keys in any order. It builds the report only
 * after endObject, so a missing key is reported only once the whole object has been read, while a
 * null value fails as soon as it is seen.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.github.jalvebex.gradle.analytics.domain.model.TimespanPoint

public class OverallBuildProcessReportJsonAdapter(moshi: Moshi) :
    JsonAdapter<OverallBuildProcessReport>() {
  private val options: JsonReader.Options = JsonReader.Options.of("median_values", "mean_values")

  /**
   * Both fields use this adapter because they have the same type. The medianValues argument is a
   * label for Moshi's lookup, not a JSON key.
   */
  private val listOfTimespanPointAdapter: JsonAdapter<List<TimespanPoint>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TimespanPoint::class.java),
      emptySet(), "medianValues")

  /**
   * 47 is 21 prefix characters, 25 for the type name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("OverallBuildProcessReport").append(')') }

  public override fun fromJson(reader: JsonReader): OverallBuildProcessReport {
    var medianValues: List<TimespanPoint>? = null
    var meanValues: List<TimespanPoint>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means the name is not in options; skipName and skipValue step over it and its whole
      // value, however deeply it nests.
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
    return OverallBuildProcessReport(
        medianValues = medianValues ?: throw Util.missingProperty("medianValues", "median_values", reader),
        meanValues = meanValues ?: throw Util.missingProperty("meanValues", "mean_values", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OverallBuildProcessReport?) {
    // A null report is refused instead of being written as JSON null; nullSafe() allows that.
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
