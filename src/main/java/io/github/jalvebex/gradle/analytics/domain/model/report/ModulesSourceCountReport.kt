/*
 * Holds per-module source count reports with their total count and an optional total diff rate;
 * Moshi maps it through the @Json names, and totalDiffRate is null when absent.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ModulesSourceCountReport(
    @Json(name = "values") val values: List<ModuleSourceCountReport>,
    @Json(name = "total_source_count") val totalSourceCount: Int,
    @Json(name = "total_diff_rate") val totalDiffRate: Float? = null
) : Serializable
