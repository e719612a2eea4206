/*
 * Holds the list of module dependencies that is read from or written to JSON under the single key
 * "dependencies".
 */
package io.github.jalvebex.gradle.analytics.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ModulesDependencyGraph(
    @Json(name = "dependencies")
    val dependencies: List<ModuleDependency>
) : Serializable
