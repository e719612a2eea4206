/*
 * Serializes ModulesMethodCountMetric as an object whose only recognized key, modules, holds an
 * array that is read and written through a List<ModuleMethodCount> adapter obtained from moshi.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ModulesMethodCountMetricJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModulesMethodCountMetric>() {
  private val options: JsonReader.Options = JsonReader.Options.of("modules")

  private val listOfModuleMethodCountAdapter:
      JsonAdapter<List<ModuleMethodCount>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModuleMethodCount::class.java), emptySet(), "modules")

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ModulesMethodCountMetric").append(')') }

  public override fun fromJson(reader: JsonReader): ModulesMethodCountMetric {
    var modules: List<ModuleMethodCount>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null for modules throws immediately, and an omitted key throws after the object
        // closes, so a successful parse always yields a list.
        0 -> modules = listOfModuleMethodCountAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("modules", "modules", reader)

        -1 -> {
          // Any other key is skipped along with its full value, so unrelated fields can sit beside
          // modules.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModulesMethodCountMetric(
        modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModulesMethodCountMetric?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("modules")
    // Items are written in list order through the same list adapter that is used for reading.
    listOfModuleMethodCountAdapter.toJson(writer, value_.modules)
    writer.endObject()
  }
}
