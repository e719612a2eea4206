/*
 * Converts CacheHitReport to and from JSON. The Long rate goes through a Long adapter, and the
 * module list goes through a list adapter from the Moshi instance, which handles each
 * ModuleCacheHit. Reading accepts keys in any order, skips unknown ones and requires both; writing
 * emits rate and then modules.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CacheHitReportJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CacheHitReport>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rate", "modules")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "rate")

  /**
   * Types.newParameterizedType keeps the element type, so Moshi can pick the adapter for
   * ModuleCacheHit instead of reading the list as untyped values.
   */
  private val listOfModuleCacheHitAdapter: JsonAdapter<List<ModuleCacheHit>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModuleCacheHit::class.java),
      emptySet(), "modules")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CacheHitReport").append(')') }

  override fun fromJson(reader: JsonReader): CacheHitReport {
    var rate: Long? = null
    var modules: List<ModuleCacheHit>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> rate = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("rate", "rate", reader)
        // An explicit null list fails here; an empty array is accepted and yields an empty list.
        1 -> modules = listOfModuleCacheHitAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("modules", "modules", reader)
      }
    }
    reader.endObject()
    // Missing keys are reported only after endObject, so the whole object has been consumed first.
    return CacheHitReport(
      rate = rate ?: throw Util.missingProperty("rate", "rate", reader),
      modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CacheHitReport?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rate")
    longAdapter.toJson(writer, value_.rate)
    writer.name("modules")
    listOfModuleCacheHitAdapter.toJson(writer, value_.modules)
    writer.endObject()
  }
}
