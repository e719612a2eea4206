/*
 * Holds build success figures: median and mean rates plus success and fail counts, all zero by
 * default, with snake_case JSON names and Java serialization.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class SuccessBuildRateMetric(
    @Json(name = "median_rate") var medianRate: Float = 0F,
    @Json(name = "mean_rate") var meanRate: Float = 0F,
    @Json(name = "successes") var successes: Int = 0,
    @Json(name = "fails") var fails: Int = 0
) : Serializable
