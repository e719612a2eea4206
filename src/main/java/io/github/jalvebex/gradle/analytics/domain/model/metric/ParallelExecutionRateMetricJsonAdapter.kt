/*
 * Converts ParallelExecutionRateMetric to and from a JSON object holding one "median_rate" number,
 * using Moshi. fromJson reads the object and records in a bit mask whether the key was present. It
 * then builds the value through the plain constructor, or through a cached reflective constructor
 * that applies the Kotlin default when the key is missing. toJson always writes the key.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParallelExecutionRateMetricJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ParallelExecutionRateMetric>() {
  /**
   * selectName returns index 0 for "median_rate", and the when branch 0 depends on that position.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("median_rate")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "medianRate")

  @Volatile
  private var constructorRef: Constructor<ParallelExecutionRateMetric>? = null

  override fun toString(): String = buildString(49) {
    append("GeneratedJsonAdapter(").append("ParallelExecutionRateMetric").append(')')
  }

  override fun fromJson(reader: JsonReader): ParallelExecutionRateMetric {
    var medianRate: Long = 0L
    // All bits start set, and clearing bit 0 marks medianRate as supplied; a repeated key clears
    // the same bit again, and the later value wins.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          medianRate = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("medianRate", "median_rate", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When the key was read, the mask is exactly 0xfffffffe and no default is needed. An object
    // without the key leaves the mask at -1, whose set bit 0 makes the synthetic default
    // constructor use the default for medianRate.
    if (mask0 == 0xfffffffe.toInt()) {
      return ParallelExecutionRateMetric(
              medianRate = medianRate
          )
    } else {
      // The constructor is cached in the volatile field. Concurrent first calls may each look it
      // up, which only repeats the work.
      val localConstructor: Constructor<ParallelExecutionRateMetric> = this.constructorRef ?:
          ParallelExecutionRateMetric::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          medianRate,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws instead of writing JSON null; the nullSafe wrapper must handle nullable
   * values.
   */
  override fun toJson(writer: JsonWriter, value_: ParallelExecutionRateMetric?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("median_rate")
    longAdapter.toJson(writer, value_.medianRate)
    writer.endObject()
  }
}
