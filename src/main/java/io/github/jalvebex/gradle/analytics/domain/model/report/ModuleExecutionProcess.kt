/*
 * Immutable, Serializable per-path execution summary holding Long durations, Float rates and a
 * TimespanPoint list; several Kotlin property names differ from their JSON keys.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import io.github.jalvebex.gradle.analytics.domain.model.TimespanPoint
import java.io.Serializable

/**
 * avgMedianExecInMillis maps to avg_median_duration and avgMedianCoverageRate to
 * avg_median_coverage; diffRate is nullable but has no default value.
 */
@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ModuleExecutionProcess(
    @Json(name = "path")
    val path: String,
    @Json(name = "avg_median_duration")
    val avgMedianExecInMillis: Long,
    @Json(name = "avg_median_parallel_duration")
    val avgMedianParallelExecInMillis: Long,
    @Json(name = "avg_median_parallel_rate")
    val avgMedianParallelRate: Float,
    @Json(name = "avg_median_coverage")
    val avgMedianCoverageRate: Float,
    @Json(name = "avg_median_durations")
    val avgMedianExecs: List<TimespanPoint>,
    @Json(name = "diff_rate")
    val diffRate: Float?
) : Serializable
