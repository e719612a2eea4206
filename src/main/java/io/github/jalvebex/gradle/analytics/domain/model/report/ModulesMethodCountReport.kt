/*
 * Immutable, Serializable list of ModuleMethodCount values with an Int total under
 * total_method_count and an optional Float total_diff_rate that defaults to null.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ModulesMethodCountReport(
    @Json(name = "values")
    val values: List<ModuleMethodCount>,
    @Json(name = "total_method_count")
    val totalMethodCount: Int,
    @Json(name = "total_diff_rate")
    val totalDiffRate: Float? = null
) : Serializable
