/*
 * Converts a NonCacheableTasksReport to a one-key JSON object and back, and passes the string list
 * itself to a List<String> adapter taken from the Moshi instance at construction. Reading accepts
 * keys in any order and skips unknown ones. It throws JsonDataException when tasks is null or
 * absent.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class NonCacheableTasksReportJsonAdapter(moshi: Moshi) :
    JsonAdapter<NonCacheableTasksReport>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tasks")

  private val listOfStringAdapter:
      JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "tasks")

  /**
   * Capacity 45 is the exact label length: 21 characters of prefix, 23 of type name and 1 closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("NonCacheableTasksReport").append(')') }

  public override fun fromJson(reader: JsonReader): NonCacheableTasksReport {
    var tasks: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated tasks key overwrites the earlier value. An explicit null fails here at once,
        // while a missing key fails only after endObject.
        0 -> tasks = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("tasks", "tasks", reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NonCacheableTasksReport(
        tasks = tasks ?: throw Util.missingProperty("tasks", "tasks", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: NonCacheableTasksReport?) {
    // A null report is refused instead of being written as JSON null; wrapping this adapter with
    // nullSafe() allows that.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tasks")
    listOfStringAdapter.toJson(writer, value_.tasks)
    writer.endObject()
  }
}
