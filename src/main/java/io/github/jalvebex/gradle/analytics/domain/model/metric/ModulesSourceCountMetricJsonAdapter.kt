/*
 * Converts ModulesSourceCountMetric to and from JSON. It handles the modules key itself and leaves
 * each array element to the List<ModuleSourceCount> adapter it requests from moshi.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ModulesSourceCountMetricJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModulesSourceCountMetric>() {
  /**
   * Options pre-encodes the single key, so selectName returns 0 for modules and -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("modules")

  private val listOfModuleSourceCountAdapter:
      JsonAdapter<List<ModuleSourceCount>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModuleSourceCount::class.java), emptySet(), "modules")

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ModulesSourceCountMetric").append(')') }

  public override fun fromJson(reader: JsonReader): ModulesSourceCountMetric {
    var modules: List<ModuleSourceCount>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The list adapter consumes the whole array, including any nested objects, before the loop
        // calls hasNext again.
        0 -> modules = listOfModuleSourceCountAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("modules", "modules", reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When the key is missing, the error carries both the Kotlin name and the JSON name, which are
    // the same here.
    return ModulesSourceCountMetric(
        modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModulesSourceCountMetric?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("modules")
    listOfModuleSourceCountAdapter.toJson(writer, value_.modules)
    writer.endObject()
  }
}
