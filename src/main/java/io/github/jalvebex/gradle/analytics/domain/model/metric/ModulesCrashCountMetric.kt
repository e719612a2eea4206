/*
 * Holds a crash total for each module path, shaped as {"modules": [{"path": ..., "crash_count":
 * ...}]}; the JSON key crash_count fills the property totalCrashes.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
public data class ModulesCrashCountMetric(
    @Json(name = "modules") public val modules: List<ModuleCrash>,
) : Serializable {
  @ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
public data class ModuleCrash(
      @Json(name = "path") public val path: String,
      @Json(name = "crash_count") public val totalCrashes: Long,
  ) : Serializable
}
