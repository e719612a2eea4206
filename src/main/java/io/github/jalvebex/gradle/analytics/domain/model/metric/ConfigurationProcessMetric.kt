package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

/**
 * Contains information about project configuration duration.
 *
 * @property median Median of project configuration durations
 * @property mean Averages of project configuration durations
 */
@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ConfigurationProcessMetric(
  @Json(name = "median")
  var median: Long = 0L,
  @Json(name = "mean")
  var mean: Long = 0L
): Serializable
