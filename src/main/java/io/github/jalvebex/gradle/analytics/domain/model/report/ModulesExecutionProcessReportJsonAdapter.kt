/*
 * Converts ModulesExecutionProcessReport to and from a JSON object whose only recognised key,
 * modules, holds an array. Each ModuleExecutionProcess element goes through the adapter the Moshi
 * instance supplies for it. Reading tolerates extra keys but not a missing or null modules value.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ModulesExecutionProcessReportJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModulesExecutionProcessReport>() {
  private val options: JsonReader.Options = JsonReader.Options.of("modules")

  /**
   * The parameterized List type lets Moshi resolve the element adapter for ModuleExecutionProcess.
   */
  private val listOfModuleExecutionProcessAdapter:
      JsonAdapter<List<ModuleExecutionProcess>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModuleExecutionProcess::class.java), emptySet(), "modules")

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("ModulesExecutionProcessReport").append(')') }

  public override fun fromJson(reader: JsonReader): ModulesExecutionProcessReport {
    var modules: List<ModuleExecutionProcess>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null value fails immediately with unexpectedNull, which is distinct from the
        // missingProperty error raised when the key is absent.
        0 -> modules = listOfModuleExecutionProcessAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("modules", "modules", reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is detected only here, after the closing brace has been read.
    return ModulesExecutionProcessReport(
        modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModulesExecutionProcessReport?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("modules")
    listOfModuleExecutionProcessAdapter.toJson(writer, value_.modules)
    writer.endObject()
  }
}
