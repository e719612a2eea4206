/*
 * Immutable, Serializable report holding a Long rate and a list of ModuleCacheHit entries under
 * JSON keys rate and modules; both are required.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class CacheHitReport(
    @Json(name = "rate")
    val rate: Long,
    @Json(name = "modules")
    val modules: List<ModuleCacheHit>
) : Serializable
