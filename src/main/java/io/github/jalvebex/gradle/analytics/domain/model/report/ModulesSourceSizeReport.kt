/*
 * Immutable, Serializable source-size report: a list of per-module ModuleSourceSize entries, a
 * Long total under total_source_size_by_kb and an optional total_diff_rate defaulting to null.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ModulesSourceSizeReport(
    @Json(name = "values")
    val values: List<ModuleSourceSize>,
    @Json(name = "total_source_size_by_kb")
    val totalSourceSizeInKb: Long,
    @Json(name = "total_diff_rate")
    val totalDiffRate: Float? = null
) : Serializable {
    /**
     * Holds one path's Long value and Float coverage, with coverageRate read from the JSON key
     * coverage; diffRate is nullable and has no default.
     */
    @ExcludeJacocoGenerated
    @JsonClass(generateAdapter = true)
    data class ModuleSourceSize(
        @Json(name = "path")
        val path: String,
        @Json(name = "value")
        val value: Long,
        @Json(name = "coverage")
        val coverageRate: Float,
        @Json(name = "diff_rate")
        val diffRate: Float?
    ) : Serializable
}
