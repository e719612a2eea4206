/*
 * Reads and writes a SuccessBuildRateReport as a JSON object with the keys "median_values" and
 * "mean_values". One list adapter, obtained from Moshi at construction, serves both fields.
 * Decoding matches each name against the options, skips unknown names, and builds the report only
 * after the object ends. Encoding writes both keys in a fixed order.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.github.jalvebex.gradle.analytics.domain.model.TimespanPoint

class SuccessBuildRateReportJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SuccessBuildRateReport>() {
  private val options: JsonReader.Options = JsonReader.Options.of("median_values", "mean_values")

  /**
   * Both fields share this adapter because they have the same element type and no qualifiers.
   */
  private val listOfTimespanPointAdapter: JsonAdapter<List<TimespanPoint>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TimespanPoint::class.java), emptySet(), "medianValues")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SuccessBuildRateReport").append(')') }

  override fun fromJson(reader: JsonReader): SuccessBuildRateReport {
    var medianValues: List<TimespanPoint>? = null
    var meanValues: List<TimespanPoint>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key appears twice, the last value read wins. An explicit JSON null throws at once.
        0 -> medianValues = listOfTimespanPointAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("medianValues", "median_values", reader)
        1 -> meanValues = listOfTimespanPointAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("meanValues", "mean_values", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys must be present. If both are missing, the error names medianValues, because it is
    // checked first.
    return SuccessBuildRateReport(
        medianValues = medianValues ?: throw Util.missingProperty("medianValues", "median_values",
            reader),
        meanValues = meanValues ?: throw Util.missingProperty("meanValues", "mean_values", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SuccessBuildRateReport?) {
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
