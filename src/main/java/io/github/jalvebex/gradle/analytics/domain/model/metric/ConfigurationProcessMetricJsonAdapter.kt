/*
 * Converts ConfigurationProcessMetric to and from a JSON object with the keys median and mean,
 * both Longs that default to 0. fromJson clears one mask bit for each key it reads. With both keys
 * present it calls the constructor directly. Otherwise it uses a cached reflective
 * default-argument constructor, so missing fields take their declared defaults. toJson writes both
 * keys.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigurationProcessMetricJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigurationProcessMetric>() {
  private val options: JsonReader.Options = JsonReader.Options.of("median", "mean")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "median")

  /**
   * Filled on the first use of the default path and reused afterwards; Volatile publishes it
   * across threads.
   */
  @Volatile
  private var constructorRef: Constructor<ConfigurationProcessMetric>? = null

  /**
   * 48 is 21 + 26 + 1, the length of GeneratedJsonAdapter(ConfigurationProcessMetric).
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ConfigurationProcessMetric").append(')') }

  override fun fromJson(reader: JsonReader): ConfigurationProcessMetric {
    // These zeros are only placeholders; on the default path the constructor ignores any value
    // whose mask bit is still set.
    var median: Long = 0L
    var mean: Long = 0L
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null throws unexpectedNull even though the property has a default.
          median = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("median", "median", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          mean = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("mean", "mean", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Example: both keys present gives -1 & 0xfffffffe & 0xfffffffd = 0xfffffffc. Only median
    // present gives 0xfffffffe, so bit 1 stays set and mean takes its default on the reflective
    // path.
    if (mask0 == 0xfffffffc.toInt()) {
      return ConfigurationProcessMetric(
        median = median,
        mean = mean
      )
    } else {
      var localConstructor: Constructor<ConfigurationProcessMetric>? = constructorRef
      if (localConstructor == null) {
        // The signature is median, mean, the mask Int and the default-constructor marker, matching
        // the arguments passed below.
        localConstructor = ConfigurationProcessMetric::class.java.getDeclaredConstructor(
            Long::class.java, Long::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      return localConstructor!!.newInstance(
        median,
        mean,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ConfigurationProcessMetric?) {
    // Null input throws; wrap the adapter with nullSafe() to write JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("median")
    longAdapter.toJson(writer, value_.median)
    writer.name("mean")
    longAdapter.toJson(writer, value_.mean)
    writer.endObject()
  }
}
