/*
 * Converts ModulesBuildHeatmapMetric to and from a JSON object with one "modules" array. Reading
 * matches each key through selectName and passes the array to a list adapter that Moshi resolves
 * for ModuleBuildHeatmap elements. The metric is built only after endObject, and writing emits the
 * same single key. The options table and list adapter are created once per Moshi instance and
 * shared by both directions.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ModulesBuildHeatmapMetricJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModulesBuildHeatmapMetric>() {
  private val options: JsonReader.Options = JsonReader.Options.of("modules")

  private val listOfModuleBuildHeatmapAdapter:
      JsonAdapter<List<ModuleBuildHeatmap>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModuleBuildHeatmap::class.java), emptySet(), "modules")

  /**
   * The capacity 47 is the exact length: 21 for the prefix, 25 for the class name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ModulesBuildHeatmapMetric").append(')') }

  public override fun fromJson(reader: JsonReader): ModulesBuildHeatmapMetric {
    var modules: List<ModuleBuildHeatmap>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier list, and an explicit null such as {"modules":
        // null} fails here.
        0 -> modules = listOfModuleBuildHeatmapAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("modules", "modules", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModulesBuildHeatmapMetric(
        modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModulesBuildHeatmapMetric?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("modules")
    listOfModuleBuildHeatmapAdapter.toJson(writer, value_.modules)
    writer.endObject()
  }
}
