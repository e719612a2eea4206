/*
 * Reads and writes ModulesCrashCountMetric as a JSON object whose only recognized key is
 * "modules". Reading hands the array to a list adapter, and Moshi resolves that list adapter's
 * element adapter for ModuleCrash. Writing mirrors the same single key. The options and list
 * adapter are built once in the constructor and reused on every call.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ModulesCrashCountMetricJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModulesCrashCountMetric>() {
  private val options: JsonReader.Options = JsonReader.Options.of("modules")

  private val listOfModuleCrashAdapter:
      JsonAdapter<List<ModulesCrashCountMetric.ModuleCrash>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModulesCrashCountMetric.ModuleCrash::class.java), emptySet(), "modules")

  /**
   * The capacity 45 is the exact length: 21 for the prefix, 23 for the class name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ModulesCrashCountMetric").append(')') }

  public override fun fromJson(reader: JsonReader): ModulesCrashCountMetric {
    var modules: List<ModulesCrashCountMetric.ModuleCrash>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // When "modules" appears twice, the last list read wins; a JSON null value fails at once.
        0 -> modules = listOfModuleCrashAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("modules", "modules", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key fails here through missingProperty, so {} is rejected, while {"modules": []}
    // yields a metric with an empty list.
    return ModulesCrashCountMetric(
        modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
    )
  }

  /**
   * A caller that may hold a null metric must use the nullSafe wrapper, because this method
   * rejects null before writing anything.
   */
  public override fun toJson(writer: JsonWriter, value_: ModulesCrashCountMetric?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("modules")
    listOfModuleCrashAdapter.toJson(writer, value_.modules)
    writer.endObject()
  }
}
