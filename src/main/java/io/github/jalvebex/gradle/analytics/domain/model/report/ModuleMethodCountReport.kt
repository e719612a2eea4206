/*
 * Immutable, Serializable per-path Int value and Float coverage with an optional diffRate; it has
 * no @Json names, so the JSON keys equal the property names.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ModuleMethodCountReport(
    val path: String,
    val value: Int,
    val coverage: Float,
    val diffRate: Float? = null
) : Serializable
