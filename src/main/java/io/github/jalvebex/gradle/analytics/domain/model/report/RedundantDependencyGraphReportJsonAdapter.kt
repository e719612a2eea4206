/*
 * Reads and writes a RedundantDependencyGraphReport as a JSON object with the single key
 * "redundant_dependencies". The list adapter is obtained from Moshi once, at construction.
 * Decoding walks the object's names, hands the matching value to that adapter and skips any other
 * name. It then requires that the list was seen. Encoding writes the same key through the same
 * adapter.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RedundantDependencyGraphReportJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RedundantDependencyGraphReport>() {
  /**
   * For the one known key, selectName returns index 0; for any other name it returns -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("redundant_dependencies")

  private val listOfRedundantDependencyAdapter: JsonAdapter<List<RedundantDependency>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RedundantDependency::class.java), emptySet(), "redundantDependencies")

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("RedundantDependencyGraphReport").append(')') }

  override fun fromJson(reader: JsonReader): RedundantDependencyGraphReport {
    var redundantDependencies: List<RedundantDependency>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> redundantDependencies = listOfRedundantDependencyAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("redundantDependencies", "redundant_dependencies", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws here, after endObject has run. A key that is present but set to JSON
    // null has already thrown inside the loop.
    return RedundantDependencyGraphReport(
        redundantDependencies =
            redundantDependencies ?: throw Util.missingProperty("redundantDependencies",
            "redundant_dependencies", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RedundantDependencyGraphReport?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("redundant_dependencies")
    listOfRedundantDependencyAdapter.toJson(writer, value_.redundantDependencies)
    writer.endObject()
  }
}
