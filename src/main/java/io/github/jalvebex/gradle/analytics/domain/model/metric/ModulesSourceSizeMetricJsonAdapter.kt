/*
 * Moshi adapter for ModulesSourceSizeMetric. It reads one object, passes the modules array to a
 * list adapter for the nested ModuleSourceSize type, and requires that array to be present and
 * non-null before it builds the wrapper.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ModulesSourceSizeMetricJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModulesSourceSizeMetric>() {
  private val options: JsonReader.Options = JsonReader.Options.of("modules")

  /**
   * The list adapter is requested once per adapter instance and reused for every parse and write.
   */
  private val listOfModuleSourceSizeAdapter:
      JsonAdapter<List<ModulesSourceSizeMetric.ModuleSourceSize>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModulesSourceSizeMetric.ModuleSourceSize::class.java), emptySet(), "modules")

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ModulesSourceSizeMetric").append(')') }

  public override fun fromJson(reader: JsonReader): ModulesSourceSizeMetric {
    var modules: List<ModulesSourceSizeMetric.ModuleSourceSize>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here, or a modules array whose elements fail to parse, ends decoding with an
        // exception; no partial wrapper is returned.
        0 -> modules = listOfModuleSourceSizeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("modules", "modules", reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModulesSourceSizeMetric(
        modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModulesSourceSizeMetric?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output is always a one-key object, even when the list is empty, in which case it appears
    // as an empty array.
    writer.beginObject()
    writer.name("modules")
    listOfModuleSourceSizeAdapter.toJson(writer, value_.modules)
    writer.endObject()
  }
}
