/*
 * Converts ExecutionProcessMetric to and from a JSON object with median and mean keys. Parsing
 * tracks the keys it has seen in a bitmask and uses that mask to decide whether every constructor
 * argument is known or whether Kotlin defaults must fill the gaps. Writing always emits both keys
 * in a fixed order.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExecutionProcessMetricJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ExecutionProcessMetric>() {
  private val options: JsonReader.Options = JsonReader.Options.of("median", "mean")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "median")

  @Volatile
  private var constructorRef: Constructor<ExecutionProcessMetric>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ExecutionProcessMetric").append(')') }

  override fun fromJson(reader: JsonReader): ExecutionProcessMetric {
    var median: Long = 0L
    var mean: Long = 0L
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys other than median and mean are skipped together with their values, however deeply
          // nested, so extra fields in the input are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for either key is rejected with an exception naming the property, rather
          // than falling back to 0.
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
    if (mask0 == 0xfffffffc.toInt()) {
      return ExecutionProcessMetric(
        median = median,
        mean = mean
      )
    } else {
      var localConstructor: Constructor<ExecutionProcessMetric>? = constructorRef
      if (localConstructor == null) {
        localConstructor = ExecutionProcessMetric::class.java.getDeclaredConstructor(
            Long::class.java, Long::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // The default-argument constructor takes the two values, the mask and a null marker. Any
      // parameter whose mask bit is still set is replaced by its default, so the placeholder value
      // passed for it is ignored.
      return localConstructor!!.newInstance(
        median,
        mean,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ExecutionProcessMetric?) {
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
