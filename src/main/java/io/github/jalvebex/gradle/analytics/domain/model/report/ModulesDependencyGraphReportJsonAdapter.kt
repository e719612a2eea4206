/*
 * Converts ModulesDependencyGraphReport to and from a JSON object with one key, dependencies. That
 * key holds an array of ModuleDependency, which a list adapter from the Moshi instance reads and
 * writes. Unknown keys are skipped, but a missing or null dependencies value throws.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.github.jalvebex.gradle.analytics.domain.model.ModuleDependency

public class ModulesDependencyGraphReportJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModulesDependencyGraphReport>() {
  /**
   * selectName yields 0 for dependencies and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dependencies")

  private val listOfModuleDependencyAdapter: JsonAdapter<List<ModuleDependency>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModuleDependency::class.java),
      emptySet(), "dependencies")

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ModulesDependencyGraphReport").append(')') }

  public override fun fromJson(reader: JsonReader): ModulesDependencyGraphReport {
    var dependencies: List<ModuleDependency>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated dependencies key makes the later array win.
        0 -> dependencies = listOfModuleDependencyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("dependencies", "dependencies", reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input such as {"other":1}, the loop skips the only key and this line throws
    // missingProperty.
    return ModulesDependencyGraphReport(
        dependencies = dependencies ?: throw Util.missingProperty("dependencies", "dependencies",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModulesDependencyGraphReport?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output has exactly one key.
    writer.beginObject()
    writer.name("dependencies")
    listOfModuleDependencyAdapter.toJson(writer, value_.dependencies)
    writer.endObject()
  }
}
