/*
 * Serializes ModulesDependencyGraphMetric to and from a JSON object whose single known key is
 * "dependencies". The reader scans keys with a prebuilt options table and delegates the array to a
 * list adapter that Moshi resolves for ModuleDependency. The metric is constructed only after
 * endObject. The writer emits that same key and reuses the list adapter for the current value of
 * the mutable property.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.github.jalvebex.gradle.analytics.domain.model.ModuleDependency

public class ModulesDependencyGraphMetricJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModulesDependencyGraphMetric>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dependencies")

  private val listOfModuleDependencyAdapter: JsonAdapter<List<ModuleDependency>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModuleDependency::class.java),
      emptySet(), "dependencies")

  /**
   * The capacity 50 is the exact length: 21 for the prefix, 28 for the class name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ModulesDependencyGraphMetric").append(')') }

  public override fun fromJson(reader: JsonReader): ModulesDependencyGraphMetric {
    var dependencies: List<ModuleDependency>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Duplicate keys keep the last list, and {"dependencies": null} fails here with
        // unexpectedNull.
        0 -> dependencies = listOfModuleDependencyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("dependencies", "dependencies", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key fails through missingProperty, so {"other": 1} is rejected after "other" is
    // skipped.
    return ModulesDependencyGraphMetric(
        dependencies = dependencies ?: throw Util.missingProperty("dependencies", "dependencies",
            reader)
    )
  }

  /**
   * The list is written exactly as it is at call time, since dependencies can be reassigned.
   */
  public override fun toJson(writer: JsonWriter, value_: ModulesDependencyGraphMetric?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dependencies")
    listOfModuleDependencyAdapter.toJson(writer, value_.dependencies)
    writer.endObject()
  }
}
