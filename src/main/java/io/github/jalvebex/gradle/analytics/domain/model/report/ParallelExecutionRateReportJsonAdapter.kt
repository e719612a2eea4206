/*
 * Maps a ParallelExecutionRateReport to a single-key JSON object and back, and handles the
 * TimespanPoint list with a list adapter resolved from the Moshi instance passed in. Keys may come
 * in any order. Unknown keys are skipped along with their values, however nested.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.github.jalvebex.gradle.analytics.domain.model.TimespanPoint

class ParallelExecutionRateReportJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ParallelExecutionRateReport>() {
  private val options: JsonReader.Options = JsonReader.Options.of("median_values")

  private val listOfTimespanPointAdapter: JsonAdapter<List<TimespanPoint>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TimespanPoint::class.java), emptySet(), "medianValues")

  /**
   * 49 is the label length: a 21-character prefix, a 27-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ParallelExecutionRateReport").append(')') }

  override fun fromJson(reader: JsonReader): ParallelExecutionRateReport {
    var medianValues: List<TimespanPoint>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null for median_values fails at once; a missing key fails only after the loop, at
        // construction.
        0 -> medianValues = listOfTimespanPointAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("medianValues", "median_values", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ParallelExecutionRateReport(
        medianValues = medianValues ?: throw Util.missingProperty("medianValues", "median_values",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ParallelExecutionRateReport?) {
    // A null report is refused instead of being written as JSON null; nullSafe() is the opt-in for
    // that.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("median_values")
    listOfTimespanPointAdapter.toJson(writer, value_.medianValues)
    writer.endObject()
  }
}
