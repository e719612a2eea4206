/*
 * Converts ModulesCrashCountReport to and from JSON of the form {"modules": [...]}. Each
 * ModuleCrash element is read and written by an adapter that the Moshi instance supplies. fromJson
 * scans the object, skipping keys other than modules, and builds the report only once the object
 * is closed.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.github.jalvebex.gradle.analytics.domain.model.metric.ModulesCrashCountMetric

public class ModulesCrashCountReportJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModulesCrashCountReport>() {
  private val options: JsonReader.Options = JsonReader.Options.of("modules")

  /**
   * Types.newParameterizedType describes a List of ModuleCrash, so Moshi returns a list adapter
   * tied to the nested class instead of a raw list.
   */
  private val listOfModuleCrashAdapter:
      JsonAdapter<List<ModulesCrashCountMetric.ModuleCrash>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModulesCrashCountMetric.ModuleCrash::class.java), emptySet(), "modules")

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ModulesCrashCountReport").append(')') }

  public override fun fromJson(reader: JsonReader): ModulesCrashCountReport {
    var modules: List<ModulesCrashCountMetric.ModuleCrash>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for modules throws here; an empty array gives an empty list.
        0 -> modules = listOfModuleCrashAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("modules", "modules", reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key is reported here, after endObject.
    return ModulesCrashCountReport(
        modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModulesCrashCountReport?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("modules")
    listOfModuleCrashAdapter.toJson(writer, value_.modules)
    writer.endObject()
  }
}
