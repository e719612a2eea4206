/*
 * Converts a RedundantDependency to and from a JSON object with the keys "target" and "reasons".
 * It uses Moshi adapters for ModuleDependency and for a mutable list of it. While decoding, a bit
 * mask records which defaulted parameters were supplied. From that mask it either calls the
 * constructor directly or calls a reflected defaults constructor, which is cached after the first
 * lookup. Encoding writes both keys.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.github.jalvebex.gradle.analytics.domain.model.ModuleDependency
import java.lang.reflect.Constructor

class RedundantDependencyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RedundantDependency>() {
  private val options: JsonReader.Options = JsonReader.Options.of("target", "reasons")

  private val moduleDependencyAdapter: JsonAdapter<ModuleDependency> =
      moshi.adapter(ModuleDependency::class.java, emptySet(), "target")

  private val mutableListOfModuleDependencyAdapter: JsonAdapter<MutableList<ModuleDependency>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      ModuleDependency::class.java), emptySet(), "reasons")

  @Volatile
  private var constructorRef: Constructor<RedundantDependency>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("RedundantDependency").append(')') }

  override fun fromJson(reader: JsonReader): RedundantDependency {
    var target: ModuleDependency? = null
    var reasons: MutableList<ModuleDependency>? = null
    // A cleared bit marks a supplied defaulted parameter. Bit 1 stands for reasons, the second
    // constructor parameter, and every bit starts set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> target = moduleDependencyAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("target", "target", reader)
        1 -> {
          reasons = mutableListOfModuleDependencyAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("reasons", "reasons", reader)
          // Clearing bit 1 turns -1 into 0xfffffffd, which is the value checked after the loop.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If reasons was read, mask0 equals 0xfffffffd and reasons is non-null, so the cast holds.
    // Otherwise mask0 stays -1 and the defaults constructor supplies reasons.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RedundantDependency(
          target = target ?: throw Util.missingProperty("target", "target", reader),
          reasons = reasons as MutableList<ModuleDependency>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          RedundantDependency::class.java.getDeclaredConstructor(ModuleDependency::class.java,
          MutableList::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The defaults constructor takes the mask and a trailing marker argument passed as null.
      // Target is still required on this path.
      return localConstructor.newInstance(
          target ?: throw Util.missingProperty("target", "target", reader),
          reasons,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RedundantDependency?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("target")
    moduleDependencyAdapter.toJson(writer, value_.target)
    writer.name("reasons")
    mutableListOfModuleDependencyAdapter.toJson(writer, value_.reasons)
    writer.endObject()
  }
}
