/*
 * Immutable, Serializable wrapper around a required list of ModuleBuildHeatmap entries, read and
 * written under the single JSON key modules.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import io.github.jalvebex.gradle.analytics.domain.model.metric.ModuleBuildHeatmap
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ModulesBuildHeatmapReport(
    @Json(name = "modules")
    val modules: List<ModuleBuildHeatmap>
) : Serializable
