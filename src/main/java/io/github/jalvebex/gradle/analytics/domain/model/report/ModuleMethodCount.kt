/*
 * Holds a path, an integer value, a coverage rate and an optional diff rate that defaults to null,
 * mapped to the JSON keys path, value, coverage and diff_rate.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ModuleMethodCount(
    @Json(name = "path")
    val path: String,

    @Json(name = "value")
    val value: Int,

    @Json(name = "coverage")
    val coverageRate: Float,

    @Json(name = "diff_rate")
    val diffRate: Float? = null
) : Serializable
