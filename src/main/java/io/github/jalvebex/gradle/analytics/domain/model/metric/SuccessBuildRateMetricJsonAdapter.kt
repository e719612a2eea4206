/*
 * Converts SuccessBuildRateMetric to and from a JSON object with the keys "median_rate",
 * "mean_rate", "successes" and "fails". fromJson matches keys by index, reads each value with a
 * shared float or int adapter, and clears one mask bit per key it finds. If all four keys are
 * present, it calls the constructor directly. Otherwise it passes the mask to Kotlin's synthetic
 * default constructor, found by reflection and cached, so the missing fields take their declared
 * defaults. toJson writes all four keys in the same fixed order.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SuccessBuildRateMetricJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SuccessBuildRateMetric>() {
  /**
   * The index of each name here is the number selectName returns, so the when branches rely on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("median_rate", "mean_rate",
      "successes", "fails")

  /**
   * One float adapter serves both rate fields, and one int adapter serves both counts.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "medianRate")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "successes")

  @Volatile
  private var constructorRef: Constructor<SuccessBuildRateMetric>? = null

  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("SuccessBuildRateMetric").append(')')
  }

  override fun fromJson(reader: JsonReader): SuccessBuildRateMetric {
    var medianRate: Float = 0.0f
    var meanRate: Float = 0.0f
    var successes: Int = 0
    var fails: Int = 0
    // Bits 0 to 3 stand for medianRate, meanRate, successes and fails. Each starts set, meaning
    // "use the default".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws through unexpectedNull rather than keeping the 0 default. A
          // repeated key overwrites the earlier value.
          medianRate = floatAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("medianRate", "median_rate", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          meanRate = floatAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("meanRate", "mean_rate", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          successes = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("successes", "successes", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          fails = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("fails", "fails", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if only median_rate and fails appear, the mask is -1 with bits 0 and 3 cleared,
    // 0xfffffff6. That differs from 0xfffffff0, so the reflective path runs, and set bits 1 and 2
    // give meanRate 0F and successes 0.
    if (mask0 == 0xfffffff0.toInt()) {
      return SuccessBuildRateMetric(
              medianRate = medianRate,
              meanRate = meanRate,
              successes = successes,
              fails = fails
          )
    } else {
      // The parameter list is the four fields, then the mask int, then the marker, which is passed
      // as null below. Concurrent first calls may repeat the lookup.
      val localConstructor: Constructor<SuccessBuildRateMetric> = this.constructorRef ?:
          SuccessBuildRateMetric::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          medianRate,
          meanRate,
          successes,
          fails,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws, so nullable values need the nullSafe wrapper. Default values are written
   * like any others.
   */
  override fun toJson(writer: JsonWriter, value_: SuccessBuildRateMetric?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("median_rate")
    floatAdapter.toJson(writer, value_.medianRate)
    writer.name("mean_rate")
    floatAdapter.toJson(writer, value_.meanRate)
    writer.name("successes")
    intAdapter.toJson(writer, value_.successes)
    writer.name("fails")
    intAdapter.toJson(writer, value_.fails)
    writer.endObject()
  }
}
