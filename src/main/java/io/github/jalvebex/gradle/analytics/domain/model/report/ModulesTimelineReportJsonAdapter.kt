/*
 * Converts ModulesTimelineReport to and from JSON in which modules is an object whose members each
 * hold a TimespanPoint array. A nested parameterized type, a Map of String to a List of
 * TimespanPoint, lets the Moshi instance build one adapter for the whole map. fromJson requires
 * modules and rejects null; toJson writes that one key.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.github.jalvebex.gradle.analytics.domain.model.TimespanPoint

public class ModulesTimelineReportJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModulesTimelineReport>() {
  private val options: JsonReader.Options = JsonReader.Options.of("modules")

  /**
   * The inner List type is parameterized too, so each map value is read as TimespanPoint elements
   * and not as raw values.
   */
  private val mapOfStringListOfTimespanPointAdapter:
      JsonAdapter<Map<String, List<TimespanPoint>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, TimespanPoint::class.java)), emptySet(),
      "modules")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ModulesTimelineReport").append(')') }

  public override fun fromJson(reader: JsonReader): ModulesTimelineReport {
    var modules: Map<String, List<TimespanPoint>>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty object {} for modules gives an empty map and is accepted.
        0 -> modules = mapOfStringListOfTimespanPointAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("modules", "modules", reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing modules key throws here, after the object has been consumed.
    return ModulesTimelineReport(
        modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModulesTimelineReport?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("modules")
    mapOfStringListOfTimespanPointAdapter.toJson(writer, value_.modules)
    writer.endObject()
  }
}
