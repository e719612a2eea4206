/*
 * Immutable, Serializable report wrapping a required list of ModuleDependency entries, read and
 * written under the JSON key dependencies.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import io.github.jalvebex.gradle.analytics.domain.model.ModuleDependency
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ModulesDependencyGraphReport(
    @Json(name = "dependencies")
    val dependencies: List<ModuleDependency>
) : Serializable
