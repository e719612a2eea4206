/*
 * Serializable pair of mutable Long values, median and mean, each defaulting to 0 when not
 * supplied.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ExecutionProcessMetric(
    @Json(name = "median")
    var median: Long = 0L,
    @Json(name = "mean")
    var mean: Long = 0L
) : Serializable
