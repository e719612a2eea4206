/*
 * Holds one module's path, an Int value, a coverage Float and an optional diffRate, and is
 * Serializable as well as JSON-mapped.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ModuleSourceCountReport(
    val path: String,
    val value: Int,
    val coverage: Float,
    val diffRate: Float? = null,
) : Serializable
