/*
 * Report model that pairs two required TimespanPoint lists, stored in JSON under median_values and
 * mean_values; it is also Java-serializable.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import io.github.jalvebex.gradle.analytics.domain.model.TimespanPoint
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class OverallBuildProcessReport(
    @Json(name = "median_values")
    val medianValues: List<TimespanPoint>,
    @Json(name = "mean_values")
    val meanValues: List<TimespanPoint>
) : Serializable
