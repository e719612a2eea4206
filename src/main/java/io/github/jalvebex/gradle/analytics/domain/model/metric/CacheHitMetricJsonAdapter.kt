/*
 * Converts CacheHitMetric to and from a JSON object with the keys rate and modules, delegating the
 * list to a Moshi adapter for List<ModuleCacheHit>. Both keys are required and non-null, so
 * fromJson calls the constructor directly and needs no default mask or reflection.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.github.jalvebex.gradle.analytics.domain.model.report.ModuleCacheHit

class CacheHitMetricJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CacheHitMetric>() {
  /**
   * Index 0 is rate and index 1 is modules, matching the when branches in fromJson; any other key
   * yields -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rate", "modules")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "rate")

  /**
   * Built from a parameterized List type so each element is read and written through Moshi's
   * ModuleCacheHit adapter.
   */
  private val listOfModuleCacheHitAdapter: JsonAdapter<List<ModuleCacheHit>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModuleCacheHit::class.java),
      emptySet(), "modules")

  /**
   * 36 is the length of GeneratedJsonAdapter(CacheHitMetric): 21 + 14 + 1 characters.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CacheHitMetric").append(')') }

  override fun fromJson(reader: JsonReader): CacheHitMetric {
    var rate: Long? = null
    var modules: List<ModuleCacheHit>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A key that is present but null throws unexpectedNull; if a key repeats, the last value
        // read wins.
        0 -> rate = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("rate", "rate", reader)
        1 -> modules = listOfModuleCacheHitAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("modules", "modules", reader)
      }
    }
    reader.endObject()
    // An absent key throws missingProperty here, naming both the Kotlin property and its JSON key.
    return CacheHitMetric(
      rate = rate ?: throw Util.missingProperty("rate", "rate", reader),
      modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CacheHitMetric?) {
    // Null input throws; wrap the adapter with nullSafe() to write JSON null.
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
