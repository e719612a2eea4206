/*
 * Serializable wrapper for a required list of ModuleExecutionProcess entries from the report model
 * package, serialized under the key modules.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import io.github.jalvebex.gradle.analytics.domain.model.report.ModuleExecutionProcess
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ModulesExecutionProcessMetric(
    @Json(name = "modules")
    val modules: List<ModuleExecutionProcess>
) : Serializable
