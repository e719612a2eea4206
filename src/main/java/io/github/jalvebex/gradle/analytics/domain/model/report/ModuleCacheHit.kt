/*
 * Immutable, Serializable cache entry keyed by a path: a Long rate, an optional Float diffRate
 * defaulting to null and a required list of TimespanPoint mean values, under JSON keys such as
 * diff_rate.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import io.github.jalvebex.gradle.analytics.domain.model.TimespanPoint
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ModuleCacheHit(
    @Json(name = "path")
    val path: String,
    @Json(name = "rate")
    val rate: Long,
    @Json(name = "diff_rate")
    val diffRate: Float? = null,
    @Json(name = "mean_values")
    val meanValues: List<TimespanPoint>
) : Serializable
