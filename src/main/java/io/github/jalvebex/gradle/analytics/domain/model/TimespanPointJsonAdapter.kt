/*
 * Converts TimespanPoint to and from a JSON object with the keys value, from and to, using Long
 * adapters taken from Moshi. fromJson reads keys in any order and skips unknown ones. A bit mask
 * records whether to appeared. When it did, the primary constructor is called directly. When it
 * did not, a cached reflective constructor lets to take its declared default. toJson always writes
 * all three keys.
 */
package io.github.jalvebex.gradle.analytics.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimespanPointJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TimespanPoint>() {
  /**
   * selectName returns a matched key's position in this list (value 0, from 1, to 2) or -1, so
   * this order must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value", "from", "to")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "value")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "to")

  /**
   * Caches the default-argument constructor after the first lookup; Volatile makes the stored
   * reference visible to other threads, and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TimespanPoint>? = null

  /**
   * Capacity 35 is the exact length of GeneratedJsonAdapter(TimespanPoint): 21 + 13 + 1
   * characters.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TimespanPoint").append(')') }

  override fun fromJson(reader: JsonReader): TimespanPoint {
    var value__: Long? = null
    var from: Long? = null
    var to: Long? = null
    // All bits set means every parameter still uses its default; clearing bit 2 marks to as
    // supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for value or from fails here with unexpectedNull, while an absent
        // key fails later with missingProperty.
        0 -> value__ = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("value__", "value", reader)
        1 -> from = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("from", "from", reader)
        2 -> {
          to = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Example: {"value":5,"from":1,"to":null} leaves mask0 at 0xfffffffb and builds the object
    // directly with to = null. With no to key, mask0 stays -1 and is passed to the constructor
    // below, so to gets its default; this keeps an absent key distinct from an explicit null.
    if (mask0 == 0xfffffffb.toInt()) {
      return TimespanPoint(
        value = value__ ?: throw
            Util.missingProperty("value__", "value", reader),
        from = from ?: throw
            Util.missingProperty("from", "from", reader),
        to = to
      )
    } else {
      var localConstructor: Constructor<TimespanPoint>? = constructorRef
      if (localConstructor == null) {
        // Parameters are value, from, to, the mask Int and the marker type that selects the
        // synthetic default-argument constructor.
        localConstructor = TimespanPoint::class.java.getDeclaredConstructor(Long::class.java,
            Long::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      return localConstructor!!.newInstance(
        value__ ?: throw Util.missingProperty("value__", "value", reader),
        from ?: throw Util.missingProperty("from", "from", reader),
        to,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TimespanPoint?) {
    // Null input throws instead of writing JSON null; callers wrap the adapter with nullSafe() to
    // allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    longAdapter.toJson(writer, value_.value)
    writer.name("from")
    longAdapter.toJson(writer, value_.from)
    writer.name("to")
    nullableLongAdapter.toJson(writer, value_.to)
    writer.endObject()
  }
}
