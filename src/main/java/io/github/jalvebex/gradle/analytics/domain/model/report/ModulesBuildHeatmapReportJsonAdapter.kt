/*
 * Converts ModulesBuildHeatmapReport to and from a one-key JSON object. The array under modules
 * goes to a list adapter from the Moshi instance, which reads each ModuleBuildHeatmap. Other keys
 * are skipped; the modules key is required and may not be null.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.github.jalvebex.gradle.analytics.domain.model.metric.ModuleBuildHeatmap

public class ModulesBuildHeatmapReportJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModulesBuildHeatmapReport>() {
  /**
   * With a single option, selectName returns 0 for modules and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("modules")

  private val listOfModuleBuildHeatmapAdapter:
      JsonAdapter<List<ModuleBuildHeatmap>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModuleBuildHeatmap::class.java), emptySet(), "modules")

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ModulesBuildHeatmapReport").append(')') }

  public override fun fromJson(reader: JsonReader): ModulesBuildHeatmapReport {
    var modules: List<ModuleBuildHeatmap>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If modules appears twice, the second array replaces the first.
        0 -> modules = listOfModuleBuildHeatmapAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("modules", "modules", reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An input of {} reaches this point with modules still null and throws missingProperty.
    return ModulesBuildHeatmapReport(
        modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModulesBuildHeatmapReport?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Exactly one key is written, and the list adapter handles each element.
    writer.beginObject()
    writer.name("modules")
    listOfModuleBuildHeatmapAdapter.toJson(writer, value_.modules)
    writer.endObject()
  }
}
