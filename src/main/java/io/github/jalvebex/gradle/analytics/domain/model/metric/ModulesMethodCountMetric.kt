/*
 * Serializable wrapper around a required list of ModuleMethodCount items, written under the JSON
 * key modules.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ModulesMethodCountMetric(
    @Json(name = "modules")
    val modules: List<ModuleMethodCount>
) : Serializable
